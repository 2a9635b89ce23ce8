/*
 * Holds typed references to the seven views of the activity_share_moment layout, plus static entry
 * points that either inflate that layout or attach to a view that is already inflated. Each
 * inflate or bind overload that lacks a component argument supplies DataBindingUtil's default
 * component and forwards to the overload that takes one. That overload hands the layout id to
 * ViewDataBinding, which maps the id to the concrete binding it returns. The view fields are final
 * and set once in the constructor, so they stay fixed for the life of the binding.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityShareMomentBinding extends ViewDataBinding {
@NonNull
public final com.google.android.material.button.MaterialButton btnCancel;
@NonNull
public final androidx.recyclerview.widget.RecyclerView listShare;
@NonNull
public final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;
@NonNull
public final com.google.android.material.tabs.TabLayout tabLayout;
@NonNull
public final android.widget.TextView tvTitle;
@NonNull
public final android.view.View viewDivider;
@NonNull
public final androidx.viewpager2.widget.ViewPager2 viewPager;
/**
 * The subclass passes in the views it found in the inflated hierarchy, and _localFieldCount tells
 * the base class how many observable slots it will track.
 */
protected ActivityShareMomentBinding(Object _bindingComponent, View _root, int _localFieldCount
, com.google.android.material.button.MaterialButton btnCancel
, androidx.recyclerview.widget.RecyclerView listShare
, androidx.constraintlayout.widget.ConstraintLayout layoutRoot
, com.google.android.material.tabs.TabLayout tabLayout
, android.widget.TextView tvTitle
, android.view.View viewDivider
, androidx.viewpager2.widget.ViewPager2 viewPager
) {
super(_bindingComponent, _root, _localFieldCount);
this.btnCancel = btnCancel;
this.listShare = listShare;
this.layoutRoot = layoutRoot;
this.tabLayout = tabLayout;
this.tvTitle = tvTitle;
this.viewDivider = viewDivider;
this.viewPager = viewPager;
}
@NonNull
public static ActivityShareMomentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
// When attachToRoot is true, the inflated view is added to root; when it is false, root only
// supplies layout parameters.
return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
}
@NonNull
public static ActivityShareMomentBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, DataBindingUtil.getDefaultComponent());
}
@Deprecated
@NonNull
public static ActivityShareMomentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
// Inflates with no parent and no attachment, so the root view gets no layout parameters from a
// container.
return (ActivityShareMomentBinding)ViewDataBinding.inflateInternal(inflater, com.briverex.ticker.R.layout.activity_share_moment, null, false, _bindingComponent);
}
@Deprecated
@NonNull
public static ActivityShareMomentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
return (ActivityShareMomentBinding)ViewDataBinding.inflateInternal(inflater, com.briverex.ticker.R.layout.activity_share_moment, root, attachToRoot, _bindingComponent);
}
public static ActivityShareMomentBinding bind(@NonNull View view) {
return bind(view, DataBindingUtil.getDefaultComponent());
}
@Deprecated
public static ActivityShareMomentBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
// The view must be the root of a hierarchy inflated from activity_share_moment, because the result
// is cast to this binding type.
return (ActivityShareMomentBinding)ViewDataBinding.bind(_bindingComponent, view, com.briverex.ticker.R.layout.activity_share_moment);
}
}
