/*
 * Fills a swipeable moment row from one Moment: its name, its note and a blurred image. The
 * moment's type then picks either a circular progress bar with progress text or a day tag with
 * target-time text. setMoment replaces the moment and registers it as observed field 0, so its
 * later property changes come back through onFieldChange and onMomentChanged as dirty bits.
 * executeBindings reads and clears those bits under the lock and updates only the views whose
 * inputs changed.
 */
package com.briverex.ticker.databinding;

import com.briverex.ticker.db.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.rtugeek.percentprogressbar.CircularPercentProgressBar;
import com.briverex.ticker.R;
import com.briverex.ticker.api.result.enums.MomentType;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.ui.text.FontTextView;
import com.briverex.ticker.util.binding.BindingAdapters;
import com.briverex.ticker.util.extensions.MomentKt;

public class SwipeMomentItemBinding extends ItemMomentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 7 to 12 are located by id. Slots 1 to 6 hold the views with binding expressions, found
    // by their tags. Slot 0 is the EasySwipeMenuLayout root.
    sViewsWithIds.put(R.id.right, 7);
    sViewsWithIds.put(R.id.img_top, 8);
    sViewsWithIds.put(R.id.img_delete, 9);
    sViewsWithIds.put(R.id.card_moment, 10);
    sViewsWithIds.put(R.id.project_item_rlx, 11);
    sViewsWithIds.put(R.id.group_text, 12);
  }

  private long mDirtyFlags = -1L;

  public SwipeMomentItemBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private SwipeMomentItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves observer slot 0, which setMoment uses for the moment.
    super(bindingComponent, root, 1, (CardView) bindings[10], (Group) bindings[12], (ImageView) bindings[9], (ImageView) bindings[8], (ImageView) bindings[1], (CircularPercentProgressBar) bindings[6], (ConstraintLayout) bindings[11], (LinearLayout) bindings[7], (EasySwipeMenuLayout) bindings[0], (TextView) bindings[4], (FontTextView) bindings[2], (TextView) bindings[3], (TextView) bindings[5]);
    this.breathingView.setTag(null);
    this.progressCircular.setTag(null);
    this.swipeMenu.setTag(null);
    this.tvTime.setTag(null);
    this.tvTag.setTag(null);
    this.tvName.setTag(null);
    this.tvNote.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x8 is part of every mask tested in executeBindings (0xF, 0xD, 0xB, 0x9), so a full
      // invalidation refreshes every view.
      this.mDirtyFlags = 8L;
    } 
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onMomentChanged((Moment)object, fieldId);
    } 
    return false;
  }

  /**
   * Bit 0x1 marks a wholesale change (BR._all here, or a new moment from setMoment), 0x2 the name
   * and 0x4 the note. Any other property returns false and is not treated as a change.
   */
  private boolean onMomentChanged(Moment Moment, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
      } 
      return true;
    } 
    if (fieldId == BR.name) {
      synchronized (this) {
        this.mDirtyFlags |= 0x2L;
      } 
      return true;
    } 
    if (fieldId == BR.note) {
      synchronized (this) {
        this.mDirtyFlags |= 0x4L;
      } 
      return true;
    } 
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.moment == variableId) {
      setMoment((Moment)variable);
    } else {
      variableSet = false;
    } 
    return variableSet;
  }

  @Override
  public void setMoment(@Nullable Moment Moment) {
    // The new moment is registered before the field is replaced, so observer slot 0 follows the
    // object that executeBindings will read.
    updateRegistration(0, Moment);
    this.mMoment = Moment;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(BR.moment);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    boolean isNotTimeProgress = false;
    Moment moment = this.mMoment;
    boolean isTimeProgress = false;
    String progressTimeString = null;
    String momentNote = null;
    String momentName = null;
    String targetTimeString = null;
    String tvTimeText = null;
    if ((dirtyFlags & 0xFL) != 0L) {
      String momentName1, momentNote1;
      // Mask 0xD means note, wholesale or full; 0xB means name, wholesale or full. Example: a
      // name-only change gives flags 0x2. The note is then neither read nor applied, 0xB matches
      // so tvName is set, and 0x9 fails so the type-dependent views are skipped.
      if ((dirtyFlags & 0xDL) != 0L && 
        moment != null) {
        momentNote1 = moment.getNote();
      } else {
        momentNote1 = null;
      } 
      if ((dirtyFlags & 0xBL) != 0L && 
        moment != null) {
        momentName1 = moment.getName();
      } else {
        momentName1 = null;
      } 
      if ((dirtyFlags & 0x9L) != 0L) {
        // A null moment has a null type, which counts as not TIME_PROGRESS, so the tag and
        // target-time branch is taken.
        MomentType momentType = (moment != null) ? moment.getType() : null;
        isTimeProgress = (momentType == MomentType.TIME_PROGRESS);
        isNotTimeProgress = (momentType != MomentType.TIME_PROGRESS);
        // 0x20 requests the progress text, 0x10 the target time text
        if ((dirtyFlags & 0x9L) != 0L)
          if (isTimeProgress) {
            dirtyFlags |= 0x20L;
          } else {
            dirtyFlags |= 0x10L;
          }  
      } 
      momentNote = momentNote1;
      momentName = momentName1;
    } 
    // Because bits 0x20 and 0x10 are set only in the branch above, at most one of the two time
    // strings is computed in a pass.
    if ((dirtyFlags & 0x20L) != 0L)
      progressTimeString = MomentKt.getProgressTimeString(moment); 
    if ((dirtyFlags & 0x10L) != 0L)
      targetTimeString = MomentKt.getTargetTimeString(moment, true, false, true); 
    if ((dirtyFlags & 0x9L) != 0L) {
      // Only the string for the current type was computed. tvTime gets progress text for
      // TIME_PROGRESS moments and target-time text for every other type.
      tvTimeText = isTimeProgress ? progressTimeString : targetTimeString;
    } 
    if ((dirtyFlags & 0x9L) != 0L) {
      // These views depend on the whole moment, so they change only on a wholesale change or a
      // full invalidation, not on name or note updates. In the same pass, tvTag is both shown or
      // hidden and filled with the moment's day data.
      BindingAdapters.bindBlurMomentImage(this.breathingView, moment);
      BindingAdapters.bindBooleanVisibility(this.progressCircular, isTimeProgress);
      TextViewBindingAdapter.setText(this.tvTime, tvTimeText);
      BindingAdapters.bindBooleanVisibility(this.tvTag, isNotTimeProgress);
      BindingAdapters.bindMomentDays(this.tvTag, moment);
    } 
    if ((dirtyFlags & 0xBL) != 0L)
      TextViewBindingAdapter.setText(this.tvName, momentName); 
    if ((dirtyFlags & 0xDL) != 0L)
      BindingAdapters.bindTextOrHide(this.tvNote, momentNote); 
  }
}
