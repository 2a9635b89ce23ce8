/*
 * Keeps the activity_moment views in step with a Moment by recording what changed in a bit mask
 * and applying only the affected updates when the data binding runtime calls executeBindings.
 * setMoment, and property changes reported by the observed Moment through onFieldChange and
 * onChangeMoment, set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * the mask under the same lock, then writes the name, the status text and three check-icon
 * visibilities. The calendar check icon depends on a CalendarEventDao lookup by the moment's id,
 * made on each moment-level pass.
 */
package com.briverex.ticker.databinding;

import com.briverex.ticker.db.BR;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.briverex.ticker.bean.Moment;

public class ActivityMomentBindingImpl extends ActivityMomentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.example.countdown.R.id.fullscreen_content, 6);
        sViewsWithIds.put(com.example.countdown.R.id.toolbar, 7);
        sViewsWithIds.put(com.briverex.ticker.R.id.linear_countdown, 8);
        sViewsWithIds.put(com.briverex.ticker.R.id.img_moment, 9);
        sViewsWithIds.put(com.briverex.ticker.R.id.linear_anniversary, 10);
        sViewsWithIds.put(com.briverex.ticker.R.id.tv_anniversary_tip, 11);
        sViewsWithIds.put(com.briverex.ticker.R.id.img_swap_mode, 12);
        sViewsWithIds.put(com.briverex.ticker.R.id.typedTextView, 13);
        sViewsWithIds.put(com.briverex.ticker.R.id.linear_countdown_view, 14);
        sViewsWithIds.put(com.example.countdown.R.id.countdown_view, 15);
        sViewsWithIds.put(com.example.countdown.R.id.tv_date, 16);
        sViewsWithIds.put(com.briverex.ticker.R.id.line_left, 17);
        sViewsWithIds.put(com.briverex.ticker.R.id.img_clock, 18);
        sViewsWithIds.put(com.briverex.ticker.R.id.line_right, 19);
        sViewsWithIds.put(com.briverex.ticker.R.id.group_moment_info, 20);
        sViewsWithIds.put(com.example.countdown.R.id.layout_logo, 21);
        sViewsWithIds.put(com.example.countdown.R.id.linear_functions, 22);
        sViewsWithIds.put(com.briverex.ticker.R.id.linear_play_pause, 23);
        sViewsWithIds.put(com.briverex.ticker.R.id.img_play_pause, 24);
        sViewsWithIds.put(com.briverex.ticker.R.id.linear_notification, 25);
        sViewsWithIds.put(com.example.countdown.R.id.mIconBell, 26);
        sViewsWithIds.put(com.briverex.ticker.R.id.linear_shortcut, 27);
        sViewsWithIds.put(com.example.countdown.R.id.img_icon_shortcut, 28);
        sViewsWithIds.put(com.briverex.ticker.R.id.img_share, 29);
        sViewsWithIds.put(com.briverex.ticker.R.id.tv_shortcut, 30);
        sViewsWithIds.put(com.example.countdown.R.id.linear_calendar, 31);
        sViewsWithIds.put(com.example.countdown.R.id.mIconCalendar, 32);
        sViewsWithIds.put(com.briverex.ticker.R.id.img_calendar_premium, 33);
        sViewsWithIds.put(com.example.countdown.R.id.mSwitchNotification, 34);
    }
    /**
     * Kept here rather than in the base class; tvStatus receives the pause/count text.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    @NonNull
    private final android.widget.TextView tvStatus;
    /**
     * Bit 0x1 means the moment reference or all of its properties changed, 0x2 means only its name
     * changed, and 0x4 means a full invalidation. It starts at -1, with all bits set, so a binding
     * is pending from construction.
     */
    private long mDirtyFlags = -1L;

    public ActivityMomentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the size of the bindings array: slot 0 for the root plus slots 1 to 34 used in
        // this class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityMomentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable fields, and the moment occupies local field 0. Each
        // bindings index must match the slot its view was mapped to; for example, sViewsWithIds
        // puts the countdown view in slot 15.
        super(bindingComponent, root, 1
            , (com.briverex.ticker.ui.text.CountdownView) bindings[15]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[20]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[21]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[19]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[32]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[34]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (com.briverex.ticker.ui.text.EvaporateTextView) bindings[11]
            , (com.briverex.ticker.ui.text.EvaporateTextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[30]
            , (com.prush.typedtextview.TypedTextView) bindings[13]
            );
        // Clears the tags that mapBindings used to find the expression views, so those views no
        // longer carry binding markers.
        this.imgChkCalendar.setTag(null);
        this.imgChkNotification.setTag(null);
        this.imgChkShortcut.setTag(null);
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvStatus = (android.widget.TextView) bindings[2];
        this.tvStatus.setTag(null);
        this.tvName.setTag(null);
        // Marks the root as owned by this binding. invalidateAll then schedules the first pass
        // that fills every bound view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is a separate bit, but it still passes both the 0x7 and the 0x5 masks in
                // executeBindings, so every bound view is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the variable id of "moment"
        if (BR.moment == variableId) {
            setMoment((com.briverex.ticker.bean.Moment) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell that the variable does not belong
            // to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoment(@Nullable com.briverex.ticker.bean.Moment Moment) {
        // Moves the change listener to this Moment in local slot 0, so its later property changes
        // arrive in onFieldChange.
        updateRegistration(0, Moment);
        this.mMoment = Moment;
        synchronized(this) {
            // 0x1 forces the full moment block in executeBindings, not just the name.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's own moment property, then schedules the rebind.
        notifyPropertyChanged(BR.moment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only local field 0, the moment, is observed; any other id falls through and returns
            // false.
            case 0 :
                return onChangeMoment((com.briverex.ticker.bean.Moment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMoment(com.briverex.ticker.bean.Moment Moment, int fieldId) {
        // 0 means that every property of the moment may have changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true asks the runtime to schedule a rebind.
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other property ids return false because no view here depends on them, so no rebind is
        // requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the mask under the lock. A change that arrives during the pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Moment moment = mMoment;
        int momentShowNotificationVisibleGone;
        java.lang.String momentName;
        java.lang.String pauseText;
        int momentShowShortcutVisibleGone;
        int calendarEventVisibility;

        // 0x7 covers all three sources; with none of them set, every view is left as it is.
        if ((dirtyFlags & 0x7L) != 0) {
            // Worked example: after a name-only change the flags are 0x2, and 0x2 & 0x5 is 0, so
            // this block is skipped and only the name is read below.
            long momentDirtyFlags = dirtyFlags & 0x5L;
            if (momentDirtyFlags != 0) {
                Object momentPauseAt;
                boolean momentShowShortcut;
                boolean momentShowNotification;
                java.lang.Long momentId;
                // A null moment gives a null pause time, both flags false and no id. That hides
                // the three check icons and picks the pause text.
                if (moment != null) {
                    momentPauseAt = moment.getPauseAt();
                    momentShowShortcut = moment.isShowShortcut();
                    momentShowNotification = moment.isShowNotification();
                    momentId = moment.getId();
                } else {
                    momentPauseAt = null;
                    momentShowShortcut = false;
                    momentShowNotification = false;
                    momentId = null;
                }
                if (momentDirtyFlags != 0) {
                    // Records in the local mask which branch of each condition was taken: 0x10 for
                    // shown and 0x8 for hidden here. Bits 0x20 through 0x400 do the same for the
                    // conditions below.
                    dirtyFlags |= momentShowShortcut ? 0x10L : 0x8L;
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    dirtyFlags |= momentShowNotification ? 0x400L : 0x200L;
                }
                boolean momentNotPaused = momentPauseAt == null;
                momentShowShortcutVisibleGone = momentShowShortcut ? View.VISIBLE : View.GONE;
                momentShowNotificationVisibleGone = momentShowNotification ? View.VISIBLE : View.GONE;
                // safeUnbox turns a null id into 0, so the lookup below runs with 0 when the
                // moment or its id is null.
                long momentIdValue = ViewDataBinding.safeUnbox(momentId);
                if ((dirtyFlags & 0x5L) != 0) {
                    dirtyFlags |= momentNotPaused ? 0x100L : 0x80L;
                }
                // a running moment offers "pause", a paused one offers "count"
                Resources resources;
                int pauseTextId;
                if (momentNotPaused) {
                    resources = this.tvStatus.getResources();
                    pauseTextId = com.briverex.ticker.R.string.pause;
                } else {
                    resources = this.tvStatus.getResources();
                    pauseTextId = com.briverex.ticker.R.string.count;
                }
                pauseText = resources.getString(pauseTextId);
                // Queried on every moment-level pass rather than cached, so the calendar icon
                // reflects the store at bind time.
                boolean momentExists = com.briverex.ticker.config.CalendarEventDao.INSTANCE.exists(momentIdValue);
                if ((dirtyFlags & 0x5L) != 0) {
                    dirtyFlags |= momentExists ? 0x40L : 0x20L;
                }
                calendarEventVisibility = momentExists ? View.VISIBLE : View.GONE;
            } else {
                // These placeholders are never written to views, because the block that uses them
                // also requires 0x5.
                pauseText = null;
                momentShowShortcutVisibleGone = 0;
                momentShowNotificationVisibleGone = 0;
                calendarEventVisibility = 0;
            }
            if (moment != null) {
                momentName = moment.getName();
            } else {
                momentName = null;
            }
        } else {
            momentName = null;
            momentShowShortcutVisibleGone = 0;
            pauseText = null;
            calendarEventVisibility = 0;
            momentShowNotificationVisibleGone = 0;
        }
        // Moment-level views are written only when 0x1 or 0x4 is set, the same condition under
        // which they were computed.
        if ((dirtyFlags & 0x5L) != 0) {
            this.imgChkCalendar.setVisibility(calendarEventVisibility);
            this.imgChkNotification.setVisibility(momentShowNotificationVisibleGone);
            this.imgChkShortcut.setVisibility(momentShowShortcutVisibleGone);
            TextViewBindingAdapter.setText(this.tvStatus, pauseText);
        }
        // The name is written whenever any bit is set, including 0x2 alone.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, momentName);
        }
    }
}
