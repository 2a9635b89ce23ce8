/*
 * Typed view holder for the item_moment_expand layout. It exposes fourteen views: a swipe-menu
 * container, a card, four image views, a LinearLayout, a Ken Burns view, a circular progress bar,
 * a countdown view and four text views. It also holds one bindable Moment variable. Setting the
 * moment goes through the abstract setMoment, so the implementing class can observe it and
 * schedule a rebind; getMoment returns the last value set. Instances come from bind or inflate,
 * which supply the default component when none is given.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.rtugeek.percentprogressbar.CircularPercentProgressBar;
import com.briverex.ticker.R;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.ui.text.CountdownView;

public abstract class ItemMomentExpandBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardMoment;

  @NonNull
  public final CountdownView countdownView;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgTop;

  @NonNull
  public final ImageView ivCollapse;

  @NonNull
  public final KenBurnsView kenBurns;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final CircularPercentProgressBar progressCircular;

  @NonNull
  public final LinearLayout right;

  @NonNull
  public final EasySwipeMenuLayout swipeMenu;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textCountdown;

  @NonNull
  public final TextView textNote;

  /**
   * Written only by setMoment in the implementing class; it is null until a moment is set, and
   * null may also be set later.
   */
  @Bindable
  protected Moment mMoment;

  /**
   * _localFieldCount tells the base class how many observable objects this binding may register;
   * the implementation passes 1, for the moment.
   */
  protected ItemMomentExpandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardMoment, CountdownView countdownView, ImageView imgDelete, ImageView imgTop,
      ImageView ivCollapse, KenBurnsView kenBurns, ImageView ivShare,
      CircularPercentProgressBar progressCircular, LinearLayout right, EasySwipeMenuLayout swipeMenu,
      TextView textTitle, TextView textDate, TextView textCountdown, TextView textNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMoment = cardMoment;
    this.countdownView = countdownView;
    this.imgDelete = imgDelete;
    this.imgTop = imgTop;
    this.ivCollapse = ivCollapse;
    this.kenBurns = kenBurns;
    this.ivShare = ivShare;
    this.progressCircular = progressCircular;
    this.right = right;
    this.swipeMenu = swipeMenu;
    this.textTitle = textTitle;
    this.textDate = textDate;
    this.textCountdown = textCountdown;
    this.textNote = textNote;
  }

  /**
   * The implementation stores the value in mMoment, starts observing it and schedules a rebind.
   * The views therefore update when bindings next execute, not during this call.
   */
  public abstract void setMoment(@Nullable Moment moment);

  @Nullable
  public Moment getMoment() {
    // Returns whatever setMoment last stored, possibly null, even if the views have not yet been
    // rebound to it.
    return mMoment;
  }

  public static ItemMomentExpandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMomentExpandBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMomentExpandBinding)bind(component, view, R.layout.item_moment_expand);
  }

  @NonNull
  public static ItemMomentExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMomentExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMomentExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast is valid only because the layout id passed here is item_moment_expand.
    return (ItemMomentExpandBinding)inflateInternal(inflater, R.layout.item_moment_expand, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemMomentExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller adds the root view where it belongs.
    return (ItemMomentExpandBinding)inflateInternal(inflater, R.layout.item_moment_expand, null, false, component);
  }
}
