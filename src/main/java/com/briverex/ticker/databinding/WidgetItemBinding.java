/*
 * Colours the name text of a widget row from the Widget set through setWidget. setWidget watches
 * the widget as observed field 0. A notification for all of its properties comes back through
 * onWidgetChanged as dirty bit 0x1, while a notification for a single property returns false and
 * leaves the binding clean. executeBindings reads and clears the bits under the lock and applies
 * the widget's text colour to tvName when bit 0x1 or the full-invalidation bit 0x2 is set.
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
import com.briverex.ticker.bean.Widget;

/**
 * Binding that sets tvName's text colour from a Widget. The widget is watched, so changes to it
 * mark the binding dirty.
 */
public class WidgetItemBinding extends WidgetNormalBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only img_moment is found by id. Slot 1, tvName, is found by its tag, which is why its tag
    // is cleared below.
    sViewsWithIds.put(R.id.img_moment, 2);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public WidgetItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private WidgetItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observer slot 0 for the widget. imgMoment in slot 2 is
    // only referenced and never bound.
    super(bindingComponent, root, 1, (ImageView) bindings[2], (TextView) bindings[1]);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvName.setTag(null);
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
      // Bit 0x2 alone is enough, because executeBindings tests the mask 0x3.
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onWidgetChanged((Widget)object, fieldId);
    } 
    return false;
  }

  private boolean onWidgetChanged(Widget Widget, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
      } 
      return true;
    } 
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // A value of another type fails this cast with a ClassCastException. Any other id returns
    // false and sets nothing.
    if (BR.widget == variableId) {
      setWidget((Widget)variable);
    } else {
      variableSet = false;
    } 
    return variableSet;
  }

  @Override
  public void setWidget(@Nullable Widget Widget) {
    updateRegistration(0, Widget);
    this.mWidget = Widget;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(BR.widget);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    int tvNameTextColor = 0;
    Widget widget = this.mWidget;
    Integer widgetGetTextColor = null;
    if ((dirtyFlags & 0x3L) != 0L) {
      // safeUnbox turns a null widget or a null colour into 0, so tvName then gets colour 0
      // instead of keeping its previous colour. Example: setWidget(null) sets bit 0x1, the mask
      // 0x3 matches, and setTextColor(0) runs.
      widgetGetTextColor = (widget != null) ? widget.getTextColor() : null;
      tvNameTextColor = ViewDataBinding.safeUnbox(widgetGetTextColor);
    } 
    if ((dirtyFlags & 0x3L) != 0L)
      this.tvName.setTextColor(tvNameTextColor); 
  }
}
