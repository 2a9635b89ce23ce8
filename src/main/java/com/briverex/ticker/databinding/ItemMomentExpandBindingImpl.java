/*
 * Binds a Moment to the expanded item views. setMoment, or setVariable with BR.moment, stores the
 * moment, observes it as field 0 and sets bit 0x1. Changes reported by the moment arrive in
 * onFieldChange, which sets 0x1 for a whole-object change or 0x2 for the note; invalidateAll sets
 * 0x4. executeBindings snapshots and clears these bits under the lock. It refreshes the note views
 * for any of the three bits, but the countdown, Ken Burns image, progress bar, title and date only
 * for 0x1 or 0x4.
 */
package com.briverex.ticker.databinding;

import com.briverex.ticker.db.BR;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.briverex.ticker.R;
import com.briverex.ticker.api.result.enums.MomentType;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.util.binding.BindingAdapters;
import com.briverex.ticker.util.extensions.MomentKt;

public class ItemMomentExpandBindingImpl extends ItemMomentExpandBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only views without expressions are looked up by id, in slots 8 to 13. Slots 0 to 7 are
    // filled by mapBindings from the tags the layout gives to expression-bound views.
    sViewsWithIds.put(R.id.right, 8);
    sViewsWithIds.put(R.id.img_top, 9);
    sViewsWithIds.put(R.id.img_delete, 10);
    sViewsWithIds.put(R.id.card_moment, 11);
    sViewsWithIds.put(R.id.iv_share, 12);
    sViewsWithIds.put(R.id.iv_collapse, 13);
  }

  public ItemMomentExpandBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ItemMomentExpandBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 declares one observable local field: the moment registered as field 0 in setMoment.
    super(bindingComponent, root, 1
        , (androidx.cardview.widget.CardView) bindings[11]
        , (com.briverex.ticker.ui.text.CountdownView) bindings[7]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[13]
        , (com.flaviofaria.kenburnsview.KenBurnsView) bindings[1]
        , (android.widget.ImageView) bindings[12]
        , (com.rtugeek.percentprogressbar.CircularPercentProgressBar) bindings[2]
        , (android.widget.LinearLayout) bindings[8]
        , (com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout) bindings[0]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        );
    this.countdownView.setTag(null);
    this.kenBurns.setTag(null);
    this.progressCircular.setTag(null);
    this.swipeMenu.setTag(null);
    this.textTitle.setTag(null);
    this.textDate.setTag(null);
    this.textCountdown.setTag(null);
    this.textNote.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is set by no setter or listener, yet both masks in executeBindings include it, so an
        // invalidation refreshes every view.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other variable id returns false, telling the caller the value was not taken.
    if (BR.moment == variableId) {
      setMoment((com.briverex.ticker.bean.Moment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMoment(@Nullable com.briverex.ticker.bean.Moment Moment) {
    // Moves observation from the previous moment to the new one under local field id 0.
    updateRegistration(0, Moment);
    this.mMoment = Moment;
    synchronized(this) {
      // OR-ing keeps bits already pending, such as a note change, so they are not lost.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.moment);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMoment((com.briverex.ticker.bean.Moment) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMoment(com.briverex.ticker.bean.Moment Moment, int fieldId) {
    // BR._all means the whole object changed, so it is handled like a new moment.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // A note-only change gets its own bit so that only textNote is refreshed. Any other field
    // returns false and schedules nothing.
    if (fieldId == BR.note) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Copying and clearing under the lock lets setters called meanwhile set fresh bits for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Moment moment = mMoment;
    String momentAnniversaryString = null;
    Object momentType = null;
    // Example: a note change sets 0x2. Since 0x2 & 0x7 is nonzero, the note is read, but 0x2 & 0x5
    // is zero, so the moment-wide views below are skipped.
    long noteDirtyFlags = dirtyFlags & 0x7L;
    int textTitleVisibility;
    boolean isTimeProgress;
    int textNoteVisibility;
    String momentNote;
    String momentTargetTimeString;
    if (noteDirtyFlags != 0) {
      if (moment != null) {
        momentNote = moment.getNote();
      } else {
        momentNote = null;
      }
      boolean momentNoteIsEmpty = TextUtils.isEmpty(momentNote);
      if (noteDirtyFlags != 0) {
        dirtyFlags |= momentNoteIsEmpty ? 0x10L : 0x8L;
      }
      // A null or empty note hides textNote with GONE.
      textNoteVisibility = momentNoteIsEmpty ? View.GONE : View.VISIBLE;
      long momentDirtyFlags = dirtyFlags & 0x5L;
      if (momentDirtyFlags != 0) {
        isTimeProgress = true;
        momentTargetTimeString = MomentKt.getTargetTimeString(moment, true, false, false);
        momentAnniversaryString = MomentKt.getAnniversaryString(moment);
        if (moment != null) {
          momentType = moment.getType();
        }
        boolean anniversaryIsEmpty = TextUtils.isEmpty(momentAnniversaryString);
        // For a null moment, momentType stays null, which also fails this test, so the progress
        // bar is hidden.
        if (momentType != MomentType.TIME_PROGRESS) {
          isTimeProgress = false;
        }
        if (momentDirtyFlags != 0) {
          dirtyFlags |= anniversaryIsEmpty ? 0x40L : 0x20L;
        }
        // The anniversary string is both the title text and the switch for its visibility: when it
        // is empty, textTitle is GONE.
        textTitleVisibility = anniversaryIsEmpty ? View.GONE : View.VISIBLE;
        momentType = momentAnniversaryString;
      } else {
        // These values are never applied, because the 0x5 block below is skipped in the same case.
        isTimeProgress = false;
        textTitleVisibility = 0;
        momentTargetTimeString = null;
      }
    } else {
      momentTargetTimeString = null;
      momentNote = null;
      isTimeProgress = false;
      textTitleVisibility = 0;
      textNoteVisibility = 0;
    }
    // Runs for a new moment (0x1) or a full invalidation (0x4).
    if ((dirtyFlags & 0x5L) != 0) {
      BindingAdapters.bindCountdownMoment(this.countdownView, moment);
      BindingAdapters.bindKenBurnsMoment(this.kenBurns, moment);
      BindingAdapters.bindBooleanVisibility(this.progressCircular, isTimeProgress);
      TextViewBindingAdapter.setText(this.textTitle, momentAnniversaryString);
      this.textTitle.setVisibility(textTitleVisibility);
      TextViewBindingAdapter.setText(this.textDate, momentTargetTimeString);
      BindingAdapters.bindExpandedCardTitle(this.textCountdown, moment);
    }
    // Covers all three bits, so a new moment, a note change or an invalidation each rewrites the
    // note text and visibility.
    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(this.textNote, momentNote);
      this.textNote.setVisibility(textNoteVisibility);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
