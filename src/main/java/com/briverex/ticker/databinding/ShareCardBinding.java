/*
 * Binds a share-card layout that has no variables or expressions. It locates twelve views by id
 * and passes them to FragmentShareMomentBinding's constructor, while the root NestedScrollView
 * from slot 0 stays in a private field. Only a dirty flag is tracked, and executeBindings just
 * clears it, so no view is written here.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Generated code by Android Data Binding
 */
public class ShareCardBinding extends FragmentShareMomentBinding  {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Twelve ids map to slots 1 to 12; slot 0 is the root.
        sViewsWithIds.put(com.example.countdown.R.id.layout_share, 1);
        sViewsWithIds.put(com.example.countdown.R.id.divider, 2);
        sViewsWithIds.put(com.briverex.ticker.R.id.tv_note, 3);
        sViewsWithIds.put(com.briverex.ticker.R.id.inner_card, 4);
        sViewsWithIds.put(com.briverex.ticker.R.id.img_moment, 5);
        sViewsWithIds.put(com.briverex.ticker.R.id.constraints2, 6);
        sViewsWithIds.put(com.briverex.ticker.R.id.tv_title, 7);
        sViewsWithIds.put(com.example.countdown.R.id.tv_date, 8);
        sViewsWithIds.put(com.briverex.ticker.R.id.tv_day_of_week, 9);
        sViewsWithIds.put(com.example.countdown.R.id.tv_days, 10);
        sViewsWithIds.put(com.briverex.ticker.R.id.img_logo, 11);
        sViewsWithIds.put(com.briverex.ticker.R.id.tv_app_name, 12);
    }
    /**
     * The layout root from slot 0; it is not passed to the superclass.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView scrollView;

    public ShareCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots cover the root plus the twelve id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ShareCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order must match the superclass constructor. Slot 6 is cast to Constraints, and many
        // arguments are TextViews, so misordering still compiles.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Constraints) bindings[6]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on root.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks one pending pass; executeBindings clears it.
                mDirtyFlags = 0x1L;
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
            // Every id returns true, even though nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all the pass does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
