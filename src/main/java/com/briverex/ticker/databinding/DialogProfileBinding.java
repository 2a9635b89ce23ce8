/*
 * Holds typed references to the eleven views of the dialog_profile layout. These are image views
 * such as avatar, camera, closeButton and editNick, the recycle bin, sync and sign-out rows, and
 * text views for the nickname and the last sync time. Callers get an instance by binding an
 * existing root view or by inflating the layout, with the default binding component supplied when
 * they give none. Every route ends in the ViewDataBinding helpers with R.layout.dialog_profile.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;

public abstract class DialogProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView editNick;

  @NonNull
  public final ImageView imgRecycleBin;

  @NonNull
  public final ImageView imgSync;

  @NonNull
  public final LinearLayout llRecycleBin;

  @NonNull
  public final LinearLayout llSignOut;

  @NonNull
  public final LinearLayout llSync;

  @NonNull
  public final TextView tvLastSyncAt;

  @NonNull
  public final TextView tvNick;

  /**
   * Arguments arrive in a fixed order, so an implementing class must pass each looked-up view in
   * exactly this position. Many arguments share a type (ImageView or LinearLayout), so a swapped
   * pair would still compile but point the fields at the wrong views.
   */
  protected DialogProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, ImageView camera, ImageView closeButton, ImageView editNick,
      ImageView imgRecycleBin, ImageView imgSync, LinearLayout llRecycleBin,
      LinearLayout llSignOut, LinearLayout llSync, TextView tvLastSyncAt, TextView tvNick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.camera = camera;
    this.closeButton = closeButton;
    this.editNick = editNick;
    this.imgRecycleBin = imgRecycleBin;
    this.imgSync = imgSync;
    this.llRecycleBin = llRecycleBin;
    this.llSignOut = llSignOut;
    this.llSync = llSync;
    this.tvLastSyncAt = tvLastSyncAt;
    this.tvNick = tvNick;
  }

  public static DialogProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is cast to this type, which holds only for a view inflated from
    // dialog_profile.
    return (DialogProfileBinding)bind(component, view, R.layout.dialog_profile);
  }

  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwarding with the default component keeps these non-deprecated overloads free of the
    // component argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogProfileBinding)inflateInternal(inflater, R.layout.dialog_profile, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the caller adds the root view to a window or
    // container itself.
    return (DialogProfileBinding)inflateInternal(inflater, R.layout.dialog_profile, null, false, component);
  }
}
