/*
 * Gives typed access to the views of the dialog_premium_function layout, here a single ImageView
 * exposed as image. The bind overloads wrap a view that is already inflated, and the inflate
 * overloads create the layout. When no binding component is passed, both fill in the default one.
 * Both then defer to the ViewDataBinding helpers and cast the result to this type.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;

public abstract class DialogPremiumFunctionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  /**
   * Subclasses pass the looked-up ImageView here, so image is fixed once the binding exists.
   */
  protected DialogPremiumFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  public static DialogPremiumFunctionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPremiumFunctionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from R.layout.dialog_premium_function.
    return (DialogPremiumFunctionBinding)bind(component, view, R.layout.dialog_premium_function);
  }

  @NonNull
  public static DialogPremiumFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPremiumFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPremiumFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogPremiumFunctionBinding)inflateInternal(inflater, R.layout.dialog_premium_function, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogPremiumFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a container itself.
    return (DialogPremiumFunctionBinding)inflateInternal(inflater, R.layout.dialog_premium_function, null, false, component);
  }
}
