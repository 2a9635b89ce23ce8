/*
 * Fills a layout's title and note from the Widget variable. setWidget, or setVariable with
 * BR.widget, stores the widget, registers it as observable field 0 and sets dirty bit 0x1;
 * invalidateAll sets bit 0x2 instead. On the next pass, executeBindings reads and clears the flags
 * under the lock. If either bit was set, it writes the name and note of the widget's
 * getRealMoment() into tvTitle and tvNote.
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

/** Binds R.layout.widget_mini: the widget variable shows the name and note of its moment. */
public class WidgetMiniBindingImpl extends WidgetMiniBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3, 4 and 7 are found by id. The other views come from their binding tags, which
        // the constructor clears after mapping.
        sViewsWithIds.put(R.id.img_moment, 3);
        sViewsWithIds.put(R.id.img_clock, 4);
        sViewsWithIds.put(R.id.tv_days, 7);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public WidgetMiniBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private WidgetMiniBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the widget. The view arguments follow the superclass constructor's
        // parameter order, not the slot order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imgSwap.setTag(null);
        this.layoutInfo.setTag(null);
        this.tvTitle.setTag(null);
        this.tvNote.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        if (BR.widget == variableId) {
            setWidget((com.briverex.ticker.bean.Widget) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setWidget(@Nullable com.briverex.ticker.bean.Widget widget) {
        updateRegistration(0, widget);
        this.mWidget = widget;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.widget);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications (BR._all) from field 0 mark the binding dirty. A change
        // announced for a single property of the widget is ignored and causes no rebind.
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
            // Copying and then zeroing under the lock lets a change that arrives during this pass
            // set fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.briverex.ticker.bean.Widget widget = mWidget;
        // Either bit triggers the texts. Right after construction the flags are 0x2, and 0x2 & 0x3
        // is nonzero, so the first pass sets both texts even with no widget.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null widget or a null moment gives null for both texts, which clears them.
            com.briverex.ticker.bean.Moment moment = widget != null ? widget.getRealMoment() : null;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, moment != null ? moment.getName() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNote, moment != null ? moment.getNote() : null);
        }
    }
}
