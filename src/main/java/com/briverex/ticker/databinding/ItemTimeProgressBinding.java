/*
 * Binds the time-progress item layout. Four PercentProgressBar views, for today, week, month and
 * year, are found by id under a LinearLayout root and exposed for the calling code to fill in. The
 * binding itself writes no values into them. With no variables, its bind pass only clears the
 * pending flag set at construction.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.briverex.ticker.R;

/** Binding for R.layout.item_time_progress. */
public class ItemTimeProgressBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 follow these ids in this order; slot 0 is the root.
        sViewsWithIds.put(R.id.progress_today, 1);
        sViewsWithIds.put(R.id.progress_week, 2);
        sViewsWithIds.put(R.id.progress_month, 3);
        sViewsWithIds.put(R.id.progress_year, 4);
    }

    @NonNull
    public final com.rtugeek.percentprogressbar.PercentProgressBar progressToday;
    @NonNull
    public final com.rtugeek.percentprogressbar.PercentProgressBar progressWeek;
    @NonNull
    public final com.rtugeek.percentprogressbar.PercentProgressBar progressMonth;
    @NonNull
    public final com.rtugeek.percentprogressbar.PercentProgressBar progressYear;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ItemTimeProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four bars.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ItemTimeProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast assumes the view at that id is a PercentProgressBar; any other view type in
        // the layout throws ClassCastException here.
        this.progressToday = (com.rtugeek.percentprogressbar.PercentProgressBar) bindings[1];
        this.progressWeek = (com.rtugeek.percentprogressbar.PercentProgressBar) bindings[2];
        this.progressMonth = (com.rtugeek.percentprogressbar.PercentProgressBar) bindings[3];
        this.progressYear = (com.rtugeek.percentprogressbar.PercentProgressBar) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the first bind sees complete state.
        invalidateAll();
    }

    @NonNull
    public static ItemTimeProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is not attached to a parent, so the caller adds it to a hierarchy.
        return (ItemTimeProgressBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_time_progress, null, false, DataBindingUtil.getDefaultComponent());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Rejects every id, because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting to zero is the whole bind pass; it makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}
