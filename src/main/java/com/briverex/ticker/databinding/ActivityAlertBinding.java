/*
 * Connects the alert screen's layout to a single Moment object. The constructor collects the
 * layout's views into public fields. setMoment stores the object, watches it for change
 * notifications and marks it dirty, and executeBindings later writes its name into tvName. Pending
 * work is kept in mDirtyFlags, where bit 0x1 means the moment changed and bit 0x2 means a full
 * redraw; the methods read and write it only inside blocks synchronized on the binding. The other
 * views are exposed for the screen's own code to drive.
 */
package com.briverex.ticker.databinding;

import com.briverex.ticker.db.BR;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.briverex.ticker.R;

/** Binding for R.layout.activity_alert: the moment variable shows its name. */
public class ActivityAlertBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps the views found by id to slots 2 to 7 of the bindings array. Slot 1, tvName, is not
        // listed, so mapBindings finds it through the layout's binding tag, and slot 0 is the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_background, 2);
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.tv_current_date, 4);
        sViewsWithIds.put(R.id.tv_anniversary_tip, 5);
        sViewsWithIds.put(R.id.countdown_view, 6);
        sViewsWithIds.put(R.id.btn_close, 7);
    }

    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.ImageView ivBackground;
    @NonNull
    public final android.widget.TextView tvTime;
    @NonNull
    public final android.widget.TextView tvCurrentDate;
    @NonNull
    public final com.briverex.ticker.ui.text.EvaporateTextView tvAnniversaryTip;
    @NonNull
    public final com.briverex.ticker.ui.text.CountdownView countdownView;
    @NonNull
    public final android.widget.ImageView btnClose;
    /**
     * Last object passed to setMoment and read by executeBindings; it is null until set.
     */
    @Nullable
    private com.briverex.ticker.bean.Moment mMoment;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2 before any
     * bind runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityAlertBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at index 0 plus the seven views read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityAlertBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, slot 0, which setMoment registers the moment
        // under.
        super(bindingComponent, root, 1);
        this.tvName = (android.widget.TextView) bindings[1];
        this.ivBackground = (android.widget.ImageView) bindings[2];
        this.tvTime = (android.widget.TextView) bindings[3];
        this.tvCurrentDate = (android.widget.TextView) bindings[4];
        this.tvAnniversaryTip = (com.briverex.ticker.ui.text.EvaporateTextView) bindings[5];
        this.countdownView = (com.briverex.ticker.ui.text.CountdownView) bindings[6];
        this.btnClose = (android.widget.ImageView) bindings[7];
        // Clears the layout tag that was used to find this view once it has been collected.
        this.tvName.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, because the scheduled executeBindings reads tvName.
        invalidateAll();
    }

    @NonNull
    public static ActivityAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return (ActivityAlertBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_alert, null, false, DataBindingUtil.getDefaultComponent());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x2 alone already forces the name update in
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the moment variable exists in this layout, and any other id returns false so the
        // caller knows nothing was applied. A value that is not a Moment fails the cast with
        // ClassCastException.
        if (BR.moment == variableId) {
            setMoment((com.briverex.ticker.bean.Moment) variable);
            return true;
        }
        return false;
    }

    public void setMoment(@Nullable com.briverex.ticker.bean.Moment moment) {
        // Moves the change listener from the old moment to the new one under local field 0 before
        // the field is replaced.
        updateRegistration(0, moment);
        this.mMoment = moment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that its moment property changed; the view itself
        // updates on the rebind requested next.
        notifyPropertyChanged(BR.moment);
        super.requestRebind();
    }

    @Nullable
    public com.briverex.ticker.bean.Moment getMoment() {
        return mMoment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications (BR._all) from the moment mark it dirty. A change
        // reported for a single property id returns false and leaves the shown name as it is.
        // Returning true lets the base class schedule the rebind.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags in one locked step, so a setMoment that arrives during
            // the bind sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.briverex.ticker.bean.Moment moment = mMoment;
        // Mask 0x3 covers both bits. After setMoment the flags are 0x1 and after invalidateAll
        // they are 0x2; either gives a non-zero result, so tvName gets the name, or null text when
        // moment is null.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, moment != null ? moment.getName() : null);
        }
    }
}
