/*
 * Holds typed references to the views of the widget_blur layout and to the bindable Widget they
 * display. Its static inflate and bind entry points mirror the other bindings: overloads without a
 * component delegate to those that take one, passing the default binding component. setWidget is
 * left to a concrete subclass.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;
import com.briverex.ticker.bean.Widget;

public abstract class WidgetBlurBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgMoment;

  @NonNull
  public final LinearLayout linearInfo;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDays;

  @Bindable
  protected Widget mWidget;

  /**
   * Views arrive already looked up, in exactly this order. With five TextView parameters in a row,
   * swapping two would still compile but would put the date, name, note, title or days text in the
   * wrong field.
   */
  protected WidgetBlurBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgMoment, LinearLayout linearInfo, RelativeLayout layoutRoot, TextView tvDate,
      TextView tvName, TextView tvNote, TextView tvTitle, TextView tvDays) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgMoment = imgMoment;
    this.linearInfo = linearInfo;
    this.layoutRoot = layoutRoot;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvNote = tvNote;
    this.tvTitle = tvTitle;
    this.tvDays = tvDays;
  }

  @Nullable
  public Widget getWidget() {
    return mWidget;
  }

  public abstract void setWidget(@Nullable Widget widget);

  @NonNull
  public static WidgetBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WidgetBlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates widget_blur and returns the binding class registered for it, cast to this type;
    // parent and attachToParent behave as in LayoutInflater.
    return (WidgetBlurBinding) ViewDataBinding.inflateInternal(inflater, R.layout.widget_blur, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static WidgetBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the root view itself.
    return (WidgetBlurBinding) ViewDataBinding.inflateInternal(inflater, com.briverex.ticker.R.layout.widget_blur, null, false, component);
  }

  /**
   * Binds to a view tree already inflated from widget_blur rather than inflating a new one.
   */
  public static WidgetBlurBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetBlurBinding bind(@NonNull View view, @Nullable Object component) {
    return (WidgetBlurBinding) ViewDataBinding.bind(component, view, com.briverex.ticker.R.layout.widget_blur);
  }
}
