/*
 * Shows or hides the edit and delete images of a label row according to one Boolean, editMode.
 * setEditMode stores the value, sets dirty bit 0x1 and schedules a rebind. Later, executeBindings
 * reads and clears the flags under the object lock. When either bit is set, it turns the Boolean
 * into one visibility value and gives it to both images. The constructor maps the inflated tree
 * into six slots and ends with invalidateAll, so the first pass applies the current value even if
 * setEditMode is never called.
 */
package com.briverex.ticker.databinding;

import com.briverex.ticker.db.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;
import com.briverex.ticker.util.ScreenUtils;

/**
 * Binding for the item_label layout. Its one variable, editMode, sets the visibility of the
 * edit and delete images.
 */
public class CheckPrefixBinding extends ItemLabelBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 3 to 5 are found by id. Slots 1 and 2 are not in this table: they hold the views with
    // binding expressions, which are found by their tags. Slot 0 is the root, so mapBindings is
    // asked for six entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.img_prefix, 3);
    sViewsWithIds.put(R.id.tv_tag, 4);
    sViewsWithIds.put(R.id.img_check, 5);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * Bit 0x1 marks that editMode changed; 0x2 marks a full invalidation.
   */
  private long mDirtyFlags = -1L;

  public CheckPrefixBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private CheckPrefixBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[5], (ImageView) bindings[2], (ImageView) bindings[1], (ImageView) bindings[3], (TextView) bindings[4]);
    // The tags were only needed to locate these views during mapBindings, so they are cleared once
    // the references are held.
    this.imgEdit.setTag(null);
    this.imgDelete.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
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
      // Setting only bit 0x2 is enough, because executeBindings tests the mask 0x3 and either bit
      // triggers the same update of both images.
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }

  @Override
  public void setEditMode(@Nullable Boolean editMode) {
    this.mEditMode = editMode;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.isEditMode);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.isEditMode == variableId) {
      // A value that is not a Boolean fails this cast with a ClassCastException. Any other
      // variable id leaves the binding untouched and returns false.
      setEditMode((Boolean)variable);
    } else {
      variableSet = false;
    } 
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    Boolean visible = this.mEditMode;
    int visibilityVisibleGone = 0;
    boolean visibleGet = false;
    if ((dirtyFlags & 0x3L) != 0L) {
      // safeUnbox turns a null editMode into false. Example: setEditMode(null) sets flag 0x1, the
      // mask 0x3 matches, and the value of visibilityValue(false) goes to both images.
      visibleGet = ViewDataBinding.safeUnbox(visible);
      visibilityVisibleGone = ScreenUtils.INSTANCE.visibilityValue(visibleGet);
    } 
    if ((dirtyFlags & 0x3L) != 0L) {
      this.imgEdit.setVisibility(visibilityVisibleGone);
      this.imgDelete.setVisibility(visibilityVisibleGone);
    } 
  }
}
