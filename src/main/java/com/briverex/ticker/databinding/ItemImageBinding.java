/*
 * Exposes the single ImageView of the item_image layout, plus static helpers that inflate that
 * layout or bind to an existing view. Overloads without a component argument supply
 * DataBindingUtil's default component and forward to the overloads that take one, which pass the
 * item_image id to ViewDataBinding.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemImageBinding extends ViewDataBinding {
@NonNull
public final android.widget.ImageView img;
/**
 * img is final and set once, and _localFieldCount is the number of observable slots the subclass
 * tracks.
 */
protected ItemImageBinding(Object _bindingComponent, View _root, int _localFieldCount
, android.widget.ImageView img
) {
super(_bindingComponent, _root, _localFieldCount);
this.img = img;
}
@NonNull
public static ItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
// With attachToRoot false, root only supplies layout parameters and the caller adds the returned
// root view itself.
return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
}
@NonNull
public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, DataBindingUtil.getDefaultComponent());
}
@Deprecated
@NonNull
public static ItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
// Inflates with no parent, so the root view receives no layout parameters from a container.
return (ItemImageBinding)ViewDataBinding.inflateInternal(inflater, com.briverex.ticker.R.layout.item_image, null, false, _bindingComponent);
}
@Deprecated
@NonNull
public static ItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
return (ItemImageBinding)ViewDataBinding.inflateInternal(inflater, com.briverex.ticker.R.layout.item_image, root, attachToRoot, _bindingComponent);
}
public static ItemImageBinding bind(@NonNull View view) {
return bind(view, DataBindingUtil.getDefaultComponent());
}
@Deprecated
public static ItemImageBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
// The view must be the root of a hierarchy inflated from item_image, because the result is cast to
// this binding type.
return (ItemImageBinding)ViewDataBinding.bind(_bindingComponent, view, com.briverex.ticker.R.layout.item_image);
}
}
