/*
 * Binds a Moment to the countdown screen: it shows check icons for calendar, notification and
 * shortcut, picks a pause or count label, and writes the moment's name. setMoment, or a property
 * change on the Moment, sets bits in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the lock and recomputes only the values whose bits are set.
 * Bit 0x1 means the whole moment changed, 0x2 means only its name changed, and 0x4 is the
 * full-refresh bit set by invalidateAll. The Moment is watched through local field slot 0, which
 * is why the constructor passes 1 as the field count.
 */
package com.briverex.ticker.databinding;

import com.briverex.ticker.db.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CountdownBindingImpl extends ActivityMomentBinding {

@Nullable
private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
@Nullable
private static final android.util.SparseIntArray sViewsWithIds;
static {
// Slots 0 to 5 hold the root and the views that expressions write, so the ids start at slot 6. The
// highest slot is 33, which makes 34 slots.
sViewsWithIds = new android.util.SparseIntArray();
sViewsWithIds.put(com.example.countdown.R.id.toolbar, 6);
sViewsWithIds.put(com.briverex.ticker.R.id.linear_countdown, 7);
sViewsWithIds.put(com.briverex.ticker.R.id.img_moment, 8);
sViewsWithIds.put(com.briverex.ticker.R.id.linear_anniversary, 9);
sViewsWithIds.put(com.briverex.ticker.R.id.tv_anniversary_tip, 10);
sViewsWithIds.put(com.briverex.ticker.R.id.img_swap_mode, 11);
sViewsWithIds.put(com.briverex.ticker.R.id.typedTextView, 12);
sViewsWithIds.put(com.briverex.ticker.R.id.linear_countdown_view, 13);
sViewsWithIds.put(com.example.countdown.R.id.countdown_view, 14);
sViewsWithIds.put(com.example.countdown.R.id.tv_date, 15);
sViewsWithIds.put(com.briverex.ticker.R.id.line_left, 16);
sViewsWithIds.put(com.briverex.ticker.R.id.img_clock, 17);
sViewsWithIds.put(com.briverex.ticker.R.id.line_right, 18);
sViewsWithIds.put(com.briverex.ticker.R.id.group_moment_info, 19);
sViewsWithIds.put(com.example.countdown.R.id.layout_logo, 20);
sViewsWithIds.put(com.example.countdown.R.id.linear_functions, 21);
sViewsWithIds.put(com.briverex.ticker.R.id.linear_play_pause, 22);
sViewsWithIds.put(com.briverex.ticker.R.id.img_play_pause, 23);
sViewsWithIds.put(com.briverex.ticker.R.id.linear_notification, 24);
sViewsWithIds.put(com.example.countdown.R.id.mIconBell, 25);
sViewsWithIds.put(com.briverex.ticker.R.id.linear_shortcut, 26);
sViewsWithIds.put(com.example.countdown.R.id.img_icon_shortcut, 27);
sViewsWithIds.put(com.briverex.ticker.R.id.img_share, 28);
sViewsWithIds.put(com.briverex.ticker.R.id.tv_shortcut, 29);
sViewsWithIds.put(com.example.countdown.R.id.linear_calendar, 30);
sViewsWithIds.put(com.example.countdown.R.id.mIconCalendar, 31);
sViewsWithIds.put(com.briverex.ticker.R.id.img_calendar_premium, 32);
sViewsWithIds.put(com.example.countdown.R.id.mSwitchNotification, 33);
}
/**
 * The slot 2 text view is not in the id map and is held only by this class; executeBindings writes
 * the pause or count label into it.
 */
@NonNull
private final android.widget.TextView mboundView2;
public CountdownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 34 slots cover indices 0 to 33, which are the indices the casts in the private
    // constructor read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
}
private CountdownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
super(bindingComponent, root, 1
        , (com.briverex.ticker.ui.text.CountdownView) bindings[14]
        , (android.view.View) bindings[0]
        , (androidx.constraintlayout.widget.Group) bindings[19]
        , (android.widget.ImageView) bindings[32]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.ImageView) bindings[27]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[23]
        , (android.widget.ImageView) bindings[28]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.LinearLayout) bindings[20]
        , (android.view.View) bindings[16]
        , (android.view.View) bindings[18]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[30]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.LinearLayout) bindings[24]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.ImageView) bindings[25]
        , (android.widget.ImageView) bindings[31]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[33]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        , (com.briverex.ticker.ui.text.EvaporateTextView) bindings[10]
        , (com.briverex.ticker.ui.text.EvaporateTextView) bindings[15]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[29]
        , (com.prush.typedtextview.TypedTextView) bindings[12]
        );
// Clears the binding tags on the views that mapBindings found by tag rather than by id, after it
// has used them.
this.fullscreenContent.setTag(null);
this.imgChkCalendar.setTag(null);
this.imgChkNotification.setTag(null);
this.imgChkShortcut.setTag(null);
this.mboundView2 = (android.widget.TextView) bindings[2];
this.mboundView2.setTag(null);
this.tvName.setTag(null);
setRootTag(root);
// Marks everything dirty so that the first rebind fills every bound view.
invalidateAll();
}

@Override
public void invalidateAll() {
synchronized(this) {
        // 0x4 is the full-refresh bit, and both masks tested in executeBindings (0x5 and 0x7)
        // include it, so every bound view is rewritten.
        mDirtyFlags = 0x4L;
}
requestRebind();
}

@Override
public boolean hasPendingBindings() {
synchronized(this) {
if (mDirtyFlags != 0) {
return true;
}
}
return false;
}

@Override
public boolean setVariable(int variableId, @Nullable Object variable)  {
boolean variableSet = true;
    // BR.moment is the only variable; any other id returns false and leaves the binding unchanged.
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
    // Moves the listener in slot 0 from the old moment to the new one, so property changes on the
    // new moment reach onChangeMoment.
    updateRegistration(0, Moment);
    this.mMoment = Moment;
    synchronized(this) {
        // 0x1 lies inside both masks 0x5 and 0x7, so it marks every value derived from the moment
        // as stale.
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
private boolean onChangeMoment(com.briverex.ticker.bean.Moment object, int fieldId) {
    // BR._all means every property changed, so it sets the same 0x1 bit as a new moment does.
    if (fieldId == BR._all) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    else if (fieldId == BR.name) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
}

@Override
protected void executeBindings() {
    // Copying and zeroing the flags in one locked step lets changes that arrive during this pass
    // set fresh bits for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.briverex.ticker.bean.Moment moment = mMoment;
    int momentShowShortcutVisibleGone = 0;
    java.lang.String mboundView2AndroidStringPauseCount = null;
    java.lang.Object mMomentPauseAt = null;
    boolean momentPauseAtNull = false;
    boolean showShortcut = false;
    boolean showNotification = false;
    java.lang.Long momentIdValue = null;
    long momentId = 0;
    boolean momentCalendarEventExists = false;
    int calendarEventVisibility = 0;
    int momentShowNotificationVisibleGone = 0;
    java.lang.String momentName = null;

    // 0x7 is the union of all three input bits, so when none is set nothing is read or written.
    if ((dirtyFlags & 0x7L) != 0) {


        // Everything except the name depends on 0x1 or 0x4. That includes the calendar lookup,
        // which calls CalendarEventDao.INSTANCE.exists on every such pass, using id 0 when the
        // moment or its id is null, because safeUnbox turns a null Long into 0.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null moment the defaults stand: pauseAt is null, both flags are false and
                // the id is null. As a result the notification and shortcut icons become GONE and
                // the label reads pause.
                if (moment != null) {
                    // read moment.pauseAt
                    mMomentPauseAt = moment.getPauseAt();
                    // read moment.isShowShortcut()
                    showShortcut = moment.isShowShortcut();
                    // read moment.isShowNotification()
                    showNotification = moment.isShowNotification();
                    // read moment.id
                    momentIdValue = moment.getId();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(showShortcut) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(showNotification) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read moment.pauseAt == null
                momentPauseAtNull = (mMomentPauseAt) == (null);


                // read moment.isShowShortcut() ? View.VISIBLE : View.GONE
                momentShowShortcutVisibleGone = (showShortcut) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // read moment.isShowNotification() ? View.VISIBLE : View.GONE
                momentShowNotificationVisibleGone = (showNotification) ? (android.view.View.VISIBLE) : (android.view.View.GONE);


                // read ViewDataBinding.safeUnbox(moment.id)
                momentId = ViewDataBinding.safeUnbox(momentIdValue);
            if((dirtyFlags & 0x5L) != 0) {
                if(momentPauseAtNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

            if ((dirtyFlags & 0x5L) != 0) {
                // A null pauseAt selects the pause string and a non-null pauseAt selects count.
                // The string comes from the resources of the label view itself.
                if (momentPauseAtNull) {
                        // read @string/pause
                        mboundView2AndroidStringPauseCount = mboundView2.getResources().getString(com.briverex.ticker.R.string.pause);
                }
                else {
                        // read @string/count
                        mboundView2AndroidStringPauseCount = mboundView2.getResources().getString(com.briverex.ticker.R.string.count);
                }
            }


                // read CalendarEventDao.INSTANCE.exists(id)
                momentCalendarEventExists = com.briverex.ticker.config.CalendarEventDao.INSTANCE.exists(momentId);
            if((dirtyFlags & 0x5L) != 0) {
                if(momentCalendarEventExists) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read CalendarEventDao.INSTANCE.exists(id) ? View.VISIBLE : View.GONE
                calendarEventVisibility = (momentCalendarEventExists) ? (android.view.View.VISIBLE) : (android.view.View.GONE);

        }

                // The name is read under the outer 0x7 mask, so a name-only change (0x2) reaches
                // this point without repeating the calendar lookup.
                if (moment != null) {
                    // read moment.name
                    momentName = moment.getName();
                }
    }
    // The three icon visibilities and the label are written only when the moment changed or a full
    // refresh is pending.
    if ((dirtyFlags & 0x5L) != 0) {

        this.imgChkCalendar.setVisibility(calendarEventVisibility);
        this.imgChkNotification.setVisibility(momentShowNotificationVisibleGone);
        this.imgChkShortcut.setVisibility(momentShowShortcutVisibleGone);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mboundView2AndroidStringPauseCount);
    }
    // tvName is written for any of 0x1, 0x2 or 0x4; with a null moment it receives null.
    if ((dirtyFlags & 0x7L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, momentName);
    }
}
// dirty flag
private  long mDirtyFlags = 0xffffffffffffffffL;
}
