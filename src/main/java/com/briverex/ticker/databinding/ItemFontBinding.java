/*
 * Holds typed references to the two views of the item_font layout, the root and the preview label,
 * with the same static inflate and bind entry points as the other bindings and no bindable
 * variable. Overloads without a component pass the default binding component.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lid.lib.LabelTextView;
import com.briverex.ticker.R;

public abstract class ItemFontBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LabelTextView tvPreview;

  /**
   * Stores the views looked up by the subclass; the order of rootLayout and tvPreview must match
   * what the caller passes.
   */
  protected ItemFontBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, LabelTextView tvPreview) {
    super(_bindingComponent, _root, _localFieldCount);

    this.rootLayout = rootLayout;
    this.tvPreview = tvPreview;
  }

  @NonNull
  public static ItemFontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal creates the item_font tree and returns the binding class registered for it;
    // the cast relies on that class extending this one.
    return (ItemFontBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_font, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemFontBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ItemFontBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_font, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_font instead of inflating a new one.
   */
  public static ItemFontBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFontBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFontBinding) ViewDataBinding.bind(component, view, R.layout.item_font);
  }
}
