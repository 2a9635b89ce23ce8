/*
 * Concrete binding for the profile dialog. A static table maps eleven view ids to slots 1 to 11,
 * and mapBindings fills a twelve-slot array with the CardView root in slot 0. The private
 * constructor reorders the slots into the base constructor's argument order. Nothing is bound to
 * data, so the dirty flag is the only state and a rebind merely clears it.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.countdown.R;

public class DialogProfileBindingImpl extends DialogProfileBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each slot number here must agree with the bindings[] index read for that view in the private
    // constructor.
    sViewsWithIds.put(R.id.img_close, 1);
    sViewsWithIds.put(R.id.img_avatar, 2);
    sViewsWithIds.put(R.id.img_camera, 3);
    sViewsWithIds.put(R.id.img_edit_nick, 4);
    sViewsWithIds.put(R.id.tv_nick, 5);
    sViewsWithIds.put(R.id.ll_recycle_bin, 6);
    sViewsWithIds.put(R.id.img_recycle_bin, 7);
    sViewsWithIds.put(com.briverex.ticker.R.id.ll_sync, 8);
    sViewsWithIds.put(com.briverex.ticker.R.id.img_sync, 9);
    sViewsWithIds.put(com.briverex.ticker.R.id.tv_last_sync_at, 10);
    sViewsWithIds.put(R.id.ll_sign_out, 11);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView mboundView0;

  public DialogProfileBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 covers the root in slot 0 plus the eleven id slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private DialogProfileBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots are not passed in numeric order. For example, closeButton comes from slot 1 but is
    // the third argument, and avatar from slot 2 comes first. Editing either the id table or this
    // list therefore means checking both.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[5]
        );
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    // The root's plain tag is cleared, then setRootTag associates the root view with this binding
    // so the binding can be found from that view later.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting one bit is enough for hasPendingBindings to report true until executeBindings
        // clears it.
        mDirtyFlags = 0x1L;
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
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
