/*
 * Gives typed access to the two views of the item_share_item layout: an ImageView named tvIcon and
 * a TextView named tvName. The bind overloads attach to an inflated view and the inflate overloads
 * create one. Each falls back to the default binding component and casts the ViewDataBinding
 * helper's result to this class.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;

public abstract class ItemShareItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tvIcon;

  @NonNull
  public final TextView tvName;

  /**
   * Both views are stored once; the fields are final and cannot be replaced later.
   */
  protected ItemShareItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView tvIcon, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvIcon = tvIcon;
    this.tvName = tvName;
  }

  public static ItemShareItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareItemBinding bind(@NonNull View view, @Nullable Object component) {
    // A view inflated from a different layout makes this cast fail.
    return (ItemShareItemBinding)bind(component, view, R.layout.item_share_item);
  }

  @NonNull
  public static ItemShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemShareItemBinding)inflateInternal(inflater, R.layout.item_share_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is neither parented nor attached, so the caller must place it itself.
    return (ItemShareItemBinding)inflateInternal(inflater, R.layout.item_share_item, null, false, component);
  }
}
