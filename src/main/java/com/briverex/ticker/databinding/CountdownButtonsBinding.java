/*
 * Holds typed references to the buttons and images of the moment-type chooser, so callers can
 * reach them without searching the view tree. The constructor maps the inflated tree into nine
 * slots, passes eight of them to DialogMomentTypeBinding and keeps slot 0, the root
 * ConstraintLayout, for itself. invalidateAll sets one dirty bit and executeBindings clears it.
 * hasPendingBindings therefore turns false after the first pass and stays false until the next
 * invalidation.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;

/**
 * Binding for the dialog_moment_type layout. It has no variables, so a rebind only clears the dirty
 * flag.
 */
public class CountdownButtonsBinding extends DialogMomentTypeBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 8 are all located by id. Slot 0 is the root, which is why mapBindings is asked
    // for nine entries.
    sViewsWithIds.put(R.id.layout_buttons, 1);
    sViewsWithIds.put(R.id.btn_countdown, 2);
    sViewsWithIds.put(R.id.btn_count, 3);
    sViewsWithIds.put(R.id.btn_birthday, 4);
    sViewsWithIds.put(R.id.btn_anniversary, 5);
    sViewsWithIds.put(R.id.btn_time_progress, 6);
    sViewsWithIds.put(R.id.img_time_progress, 7);
    sViewsWithIds.put(R.id.btn_close, 8);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public CountdownButtonsBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private CountdownButtonsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the DialogMomentTypeBinding parameter order, not slot order, so slot 5 comes
    // first.
    super(bindingComponent, root, 0, (LinearLayout) bindings[5], (LinearLayout) bindings[4], (ImageView) bindings[8], (LinearLayout) bindings[3], (LinearLayout) bindings[2], (LinearLayout) bindings[6], (ImageView) bindings[7], (LinearLayout) bindings[1]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // The root's layout tag is cleared before setRootTag, so the root view can then carry this
    // binding as its tag.
    this.mboundView0.setTag(null);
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
      // Any nonzero value makes hasPendingBindings report true, and the single bit 1 is all this
      // binding uses.
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected void executeBindings() {
    // No view reads a variable, so clearing the flag under the lock is the whole rebind.
    synchronized (this) {
      this.mDirtyFlags = 0L;
    } 
  }
}
