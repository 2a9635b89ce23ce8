/*
 * Declares the two typed views of the widget_normal layout and the bindable Widget shown in them,
 * with static helpers that inflate or bind that layout. WidgetItemBinding supplies the views and
 * implements setWidget, and getWidget returns the last widget stored there. Each inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.widget_normal, and the shorter forms pass
 * DataBindingUtil's default component.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;
import com.briverex.ticker.bean.Widget;

public abstract class WidgetNormalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgMoment;

  @NonNull
  public final TextView tvName;

  @Bindable
  protected Widget mWidget;

  protected WidgetNormalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgMoment, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgMoment = imgMoment;
    this.tvName = tvName;
  }

  public abstract void setWidget(@Nullable Widget widget);

  @Nullable
  public Widget getWidget() {
    return mWidget;
  }

  @NonNull
  public static WidgetNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return WidgetNormalBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WidgetNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return WidgetNormalBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.widget_normal, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static WidgetNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the inflated view is returned unattached, and the caller adds it to a
    // container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.widget_normal, null, false, component);
  }

  public static WidgetNormalBinding bind(@NonNull View view) {
    return WidgetNormalBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetNormalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from widget_normal.
    return (WidgetNormalBinding)bind(component, view, R.layout.widget_normal);
  }
}
