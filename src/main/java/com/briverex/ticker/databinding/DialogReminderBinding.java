/*
 * Exposes the views of the dialog_reminder layout: cancel and confirm MaterialButtons, title and
 * message TextViews, and two WheelView pickers for hour and minute. As with the other layout
 * bindings, bind wraps an already inflated view and inflate creates the layout. The overloads
 * without a component argument look up the default component and forward to the deprecated ones.
 * Those call the ViewDataBinding helpers with R.layout.dialog_reminder and cast the result.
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

import com.contrarywind.view.WheelView;
import com.google.android.material.button.MaterialButton;
import com.briverex.ticker.R;

public abstract class DialogReminderBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * The hour and minute wheels are only exposed here; this class sets no ranges, adapters or
   * listeners on them.
   */
  @NonNull
  public final WheelView wheelHour;

  @NonNull
  public final WheelView wheelMinute;

  /**
   * Fields are assigned once from the arguments, in declared order, and never change after
   * construction.
   */
  protected DialogReminderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCancel, MaterialButton btnConfirm, TextView tvMessage, TextView tvTitle,
      WheelView wheelHour, WheelView wheelMinute) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.wheelHour = wheelHour;
    this.wheelMinute = wheelMinute;
  }

  public static DialogReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogReminderBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogReminderBinding)bind(component, view, R.layout.dialog_reminder);
  }

  @NonNull
  public static DialogReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root as a child; with false, root
    // only supplies layout parameters.
    return (DialogReminderBinding)inflateInternal(inflater, R.layout.dialog_reminder, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DialogReminderBinding)inflateInternal(inflater, R.layout.dialog_reminder, null, false, component);
  }
}
