/*
 * Locates the share screen's views by id and binds no variables or expressions, so binding never
 * writes to a view. Construction maps the ids to array slots, casts each slot into the parent's
 * fields and then marks the binding dirty. executeBindings only clears that flag.
 */
package com.briverex.ticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.countdown.R;

public class ActivityShareMomentBindingImpl extends ActivityShareMomentBinding {

@Nullable
private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
@Nullable
private static final android.util.SparseIntArray sViewsWithIds;
static {
// Slot 0 is the root layout and slots 1 to 6 are the views with ids, which is why mapBindings is
// given seven slots.
sViewsWithIds = new android.util.SparseIntArray();
sViewsWithIds.put(R.id.tabLayout, 1);
sViewsWithIds.put(com.briverex.ticker.R.id.view_pager, 2);
sViewsWithIds.put(com.briverex.ticker.R.id.tv_share_post, 3);
sViewsWithIds.put(R.id.list_share, 4);
sViewsWithIds.put(R.id.btn_cancel, 5);
sViewsWithIds.put(com.briverex.ticker.R.id.view, 6);
}
public ActivityShareMomentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
}
private ActivityShareMomentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.google.android.material.tabs.TabLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[6]
        , (androidx.viewpager2.widget.ViewPager2) bindings[2]
        );
// Clears the layout tag that mapBindings read, and setRootTag then stores this binding on the root
// view.
this.layoutRoot.setTag(null);
setRootTag(root);
invalidateAll();
}

@Override
public void invalidateAll() {
synchronized(this) {
        // One bit is enough because no expression depends on a variable, and any non-zero value
        // makes hasPendingBindings return true.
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
    return variableSet;
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
}

/**
 * No view has anything to receive, so clearing the flags is the only effect, and
 * hasPendingBindings turns false after a rebind.
 */
@Override
protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
}
// dirty flag
private  long mDirtyFlags = 0xffffffffffffffffL;
}
