/*
 * Declares the typed view fields of the image-picking dialog and the static entry points that
 * inflate or bind that layout. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.dialog_pick_image. The overloads without a component argument supply DataBindingUtil's
 * default component and then delegate. GalleryPickerBinding extends this class and fills the three
 * final fields from its mapped views.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.briverex.ticker.R;

public abstract class DialogPickImageBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnPickFromGallery;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  /**
   * The three views are assigned only here and the fields are final, so a caller can keep them for
   * the life of the binding.
   */
  protected DialogPickImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnPickFromGallery, RecyclerView recyclerView, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPickFromGallery = btnPickFromGallery;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogPickImageBinding inflate(@NonNull LayoutInflater inflater) {
    return DialogPickImageBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPickImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DialogPickImageBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPickImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_pick_image, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogPickImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view comes back detached, and the caller must
    // add it to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_pick_image, null, false, component);
  }

  public static DialogPickImageBinding bind(@NonNull View view) {
    return DialogPickImageBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPickImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from dialog_pick_image, since bind looks up
    // the binding by that layout id.
    return (DialogPickImageBinding)bind(component, view, R.layout.dialog_pick_image);
  }
}
