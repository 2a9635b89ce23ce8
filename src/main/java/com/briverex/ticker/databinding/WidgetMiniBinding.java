/*
 * Holds the seven views of the widget_mini layout together with the Widget variable they display.
 * getWidget returns mWidget, which this class never assigns, so it returns null until a subclass
 * sets it through setWidget. The static inflate and bind overloads that lack a component argument
 * supply DataBindingUtil's default component and forward to the overloads that pass the
 * widget_mini id to ViewDataBinding.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class WidgetMiniBinding extends ViewDataBinding {
@NonNull
public final ImageView imgMoment;
@NonNull
public final ImageView imgClock;
@NonNull
public final ImageView imgSwap;
@NonNull
public final RelativeLayout layoutInfo;
@NonNull
public final TextView tvDays;
@NonNull
public final TextView tvTitle;
@NonNull
public final TextView tvNote;
@Bindable
protected com.briverex.ticker.bean.Widget mWidget;
protected WidgetMiniBinding(Object _bindingComponent, View _root, int _localFieldCount
, ImageView imgMoment
, ImageView imgClock
, ImageView imgSwap
, RelativeLayout layoutInfo
, TextView tvDays
, TextView tvTitle
, TextView tvNote
) {
super(_bindingComponent, _root, _localFieldCount);
this.imgMoment = imgMoment;
this.imgClock = imgClock;
this.imgSwap = imgSwap;
this.layoutInfo = layoutInfo;
this.tvDays = tvDays;
this.tvTitle = tvTitle;
this.tvNote = tvNote;
}
/**
 * Declared here so that callers can set the widget through this type without knowing the concrete
 * binding.
 */
public abstract void setWidget(@Nullable com.briverex.ticker.bean.Widget widget);
@Nullable
public com.briverex.ticker.bean.Widget getWidget() {
return mWidget;
}
@NonNull
public static WidgetMiniBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
// With attachToRoot false, root only supplies layout parameters.
return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
}
@NonNull
public static WidgetMiniBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, DataBindingUtil.getDefaultComponent());
}
@Deprecated
@NonNull
public static WidgetMiniBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
// Inflates with no parent and no attachment.
return (WidgetMiniBinding)ViewDataBinding.inflateInternal(inflater, com.briverex.ticker.R.layout.widget_mini, null, false, _bindingComponent);
}
@Deprecated
@NonNull
public static WidgetMiniBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
return (WidgetMiniBinding)ViewDataBinding.inflateInternal(inflater, com.briverex.ticker.R.layout.widget_mini, root, attachToRoot, _bindingComponent);
}
public static WidgetMiniBinding bind(@NonNull View view) {
return bind(view, DataBindingUtil.getDefaultComponent());
}
@Deprecated
public static WidgetMiniBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
// The view must be the root of a hierarchy inflated from widget_mini, because the result is cast
// to this binding type.
return (WidgetMiniBinding)ViewDataBinding.bind(_bindingComponent, view, com.briverex.ticker.R.layout.widget_mini);
}
}
