/*
 * Declares the typed views of the moment list row and the bindable moment it shows, plus static
 * helpers that inflate or bind R.layout.item_moment. SwipeMomentItemBinding supplies the views and
 * implements setMoment, which stores the moment, watches it for changes and schedules a rebind.
 * getMoment returns whatever was last stored. Every inflate overload ends in
 * ViewDataBinding.inflateInternal, and the shorter forms pass DataBindingUtil's default component.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.rtugeek.percentprogressbar.CircularPercentProgressBar;
import com.briverex.ticker.R;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.ui.text.FontTextView;

public abstract class ItemMomentBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardMoment;

  @NonNull
  public final Group groupText;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgTop;

  @NonNull
  public final ImageView breathingView;

  @NonNull
  public final CircularPercentProgressBar progressCircular;

  @NonNull
  public final ConstraintLayout projectItemLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final EasySwipeMenuLayout swipeMenu;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final FontTextView tvTag;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNote;

  @Bindable
  protected Moment mMoment;

  /**
   * The views arrive already resolved from the subclass's slot array, and this constructor only
   * stores them. _localFieldCount tells the base class how many observable objects the subclass
   * may watch.
   */
  protected ItemMomentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardMoment, Group groupText, ImageView imgDelete, ImageView imgTop,
      ImageView breathingView, CircularPercentProgressBar progressCircular,
      ConstraintLayout projectItemLayout, LinearLayout rightLayout,
      EasySwipeMenuLayout swipeMenu, TextView tvTime, FontTextView tvTag, TextView tvName,
      TextView tvNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMoment = cardMoment;
    this.groupText = groupText;
    this.imgDelete = imgDelete;
    this.imgTop = imgTop;
    this.breathingView = breathingView;
    this.progressCircular = progressCircular;
    this.projectItemLayout = projectItemLayout;
    this.rightLayout = rightLayout;
    this.swipeMenu = swipeMenu;
    this.tvTime = tvTime;
    this.tvTag = tvTag;
    this.tvName = tvName;
    this.tvNote = tvNote;
  }

  /**
   * Null is accepted. In SwipeMomentItemBinding, a null moment gives a null name to tvName and
   * counts as a moment that is not TIME_PROGRESS.
   */
  public abstract void setMoment(@Nullable Moment moment);

  @Nullable
  public Moment getMoment() {
    return mMoment;
  }

  @NonNull
  public static ItemMomentBinding inflate(@NonNull LayoutInflater inflater) {
    return ItemMomentBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ItemMomentBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_moment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row comes back detached and without layout params from a
    // container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_moment, null, false, component);
  }

  public static ItemMomentBinding bind(@NonNull View view) {
    return ItemMomentBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMomentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_moment.
    return (ItemMomentBinding)bind(component, view, R.layout.item_moment);
  }
}
