/*
 * Exposes typed references to the views of the activity_moment layout, plus the bindable Moment
 * that drives their text and visibility. Callers get an instance from a static inflate method,
 * which creates the view tree, or from bind, which wraps a tree already inflated from that layout.
 * Each overload without a component argument delegates to the one that takes a component, passing
 * the default binding component. A concrete subclass supplies setMoment and does the actual view
 * updates, so this type only stores views and the current Moment.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.prush.typedtextview.TypedTextView;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.ui.text.CountdownView;
import com.briverex.ticker.ui.text.EvaporateTextView;

/**
 * Abstract because the update logic lives in a subclass; instances always come from the static
 * factories below, never from direct construction by callers.
 */
public abstract class ActivityMomentBinding extends ViewDataBinding {
  @NonNull
  public final CountdownView countdownView;

  @NonNull
  public final View fullscreenContent;

  @NonNull
  public final Group groupMomentInfo;

  @NonNull
  public final ImageView imgCalendarPremium;

  @NonNull
  public final ImageView imgChkCalendar;

  @NonNull
  public final ImageView imgChkNotification;

  @NonNull
  public final ImageView imgChkShortcut;

  @NonNull
  public final ImageView imgClock;

  @NonNull
  public final ImageView imgIconShortcut;

  @NonNull
  public final ImageView imgMoment;

  @NonNull
  public final ImageView imgPlayPause;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final ImageView imgSwapMode;

  @NonNull
  public final LinearLayout layoutLogo;

  @NonNull
  public final View lineLeft;

  @NonNull
  public final View lineRight;

  @NonNull
  public final LinearLayout linearAnniversary;

  @NonNull
  public final LinearLayout linearCalendar;

  @NonNull
  public final ConstraintLayout linearCountdown;

  @NonNull
  public final LinearLayout layoutCountdownView;

  @NonNull
  public final LinearLayout linearFunctions;

  @NonNull
  public final LinearLayout linearNotification;

  @NonNull
  public final LinearLayout linearPlayPause;

  @NonNull
  public final LinearLayout linearShortcut;

  @NonNull
  public final ImageView imgIconBell;

  @NonNull
  public final ImageView imgIconCalendar;

  @NonNull
  public final SwitchMaterial switchNotification;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final EvaporateTextView tvAnniversaryTip;

  @NonNull
  public final EvaporateTextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvShortcut;

  @NonNull
  public final TypedTextView typedTextView;

  @Bindable
  protected Moment mMoment;

  /**
   * Receives every view already looked up by the subclass, in exactly this parameter order.
   * _localFieldCount tells the base class how many observable objects it may listen to. Many
   * parameters share a type, such as the run of ImageViews, so swapping two would still compile
   * but would wire the wrong view to a field.
   */
  protected ActivityMomentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountdownView countdownView, View fullscreenContent, Group groupMomentInfo,
      ImageView imgCalendarPremium, ImageView imgChkCalendar, ImageView imgChkNotification,
      ImageView imgChkShortcut, ImageView imgClock, ImageView imgIconShortcut, ImageView imgMoment,
      ImageView imgPlayPause, ImageView imgShare, ImageView imgSwapMode,
      LinearLayout layoutLogo, View lineLeft, View lineRight,
      LinearLayout linearAnniversary, LinearLayout linearCalendar, ConstraintLayout linearCountdown,
      LinearLayout layoutCountdownView, LinearLayout linearFunctions,
      LinearLayout linearNotification, LinearLayout linearPlayPause, LinearLayout linearShortcut,
      ImageView imgIconBell, ImageView imgIconCalendar, SwitchMaterial switchNotification,
      Toolbar toolbar, EvaporateTextView tvAnniversaryTip, EvaporateTextView tvDate,
      TextView tvName, TextView tvShortcut, TypedTextView typedTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countdownView = countdownView;
    this.fullscreenContent = fullscreenContent;
    this.groupMomentInfo = groupMomentInfo;
    this.imgCalendarPremium = imgCalendarPremium;
    this.imgChkCalendar = imgChkCalendar;
    this.imgChkNotification = imgChkNotification;
    this.imgChkShortcut = imgChkShortcut;
    this.imgClock = imgClock;
    this.imgIconShortcut = imgIconShortcut;
    this.imgMoment = imgMoment;
    this.imgPlayPause = imgPlayPause;
    this.imgShare = imgShare;
    this.imgSwapMode = imgSwapMode;
    this.layoutLogo = layoutLogo;
    this.lineLeft = lineLeft;
    this.lineRight = lineRight;
    this.linearAnniversary = linearAnniversary;
    this.linearCalendar = linearCalendar;
    this.linearCountdown = linearCountdown;
    this.layoutCountdownView = layoutCountdownView;
    this.linearFunctions = linearFunctions;
    this.linearNotification = linearNotification;
    this.linearPlayPause = linearPlayPause;
    this.linearShortcut = linearShortcut;
    this.imgIconBell = imgIconBell;
    this.imgIconCalendar = imgIconCalendar;
    this.switchNotification = switchNotification;
    this.toolbar = toolbar;
    this.tvAnniversaryTip = tvAnniversaryTip;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvShortcut = tvShortcut;
    this.typedTextView = typedTextView;

  }

  /**
   * Returns the stored field directly, so it is null before the first setMoment call.
   */
  @Nullable
  public Moment getMoment() {
    return mMoment;
  }

  /**
   * Implementations store the Moment, listen for its changes and schedule a rebind. Null is
   * accepted.
   */
  public abstract void setMoment(@Nullable Moment moment);

  /**
   * parent supplies layout params; with attachToParent true the new root is also added to parent,
   * as with LayoutInflater.
   */
  @NonNull
  public static ActivityMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static ActivityMomentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The data binding runtime inflates activity_moment and returns the binding class registered
    // for that layout; the cast relies on that class extending this one.
    return (ActivityMomentBinding) ViewDataBinding.inflateInternal(inflater,
        com.briverex.ticker.R.layout.activity_moment, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityMomentBinding) ViewDataBinding.inflateInternal(inflater,
        com.briverex.ticker.R.layout.activity_moment, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from activity_moment instead of inflating a new one.
   */
  public static ActivityMomentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMomentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMomentBinding) ViewDataBinding.bind(component, view,
        com.briverex.ticker.R.layout.activity_moment);
  }
}
