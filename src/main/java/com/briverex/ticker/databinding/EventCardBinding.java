/*
 * Binds a layout that has no variables or expressions. It finds ten views by id, hands them to
 * OverlapWindowBinding's constructor, and keeps only a dirty flag so the binding scheduler sees
 * one pending pass. executeBindings just clears that flag, so no view is ever written here.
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
public class EventCardBinding extends OverlapWindowBinding  {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Id-to-slot map for slots 1 to 9; slot 0 is the layout root.
        sViewsWithIds.put(com.briverex.ticker.R.id.card_view, 1);
        sViewsWithIds.put(com.briverex.ticker.R.id.img_event, 2);
        sViewsWithIds.put(com.briverex.ticker.R.id.linear_container, 3);
        sViewsWithIds.put(com.briverex.ticker.R.id.tv_title, 4);
        sViewsWithIds.put(com.example.countdown.R.id.countdown_view, 5);
        sViewsWithIds.put(com.briverex.ticker.R.id.list, 6);
        sViewsWithIds.put(com.briverex.ticker.R.id.linear_close, 7);
        sViewsWithIds.put(com.briverex.ticker.R.id.linear_temporarily_closed, 8);
        sViewsWithIds.put(com.example.countdown.R.id.recycler_view, 9);
    }

    public EventCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot count 10 covers the root at 0 plus the nine id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private EventCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, because nothing is observed. Arguments must follow the
        // superclass constructor's order; several are LinearLayouts, so a swap still compiles.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (com.briverex.ticker.ui.text.CountdownView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tag on rootView, then setRootTag stores this binding on root for later
        // lookups.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value only marks a pass as pending; the first pass clears it.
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
        // Every id returns true, even though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the entire pass; afterwards hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
