/*
 * Single-class binding that shows the name of the Widget variable's moment in tvTitle. A static
 * table maps six ids to slots 2 to 7, while slot 1 (tvTitle) and slot 0 (the root) come from
 * binding tags; the constructor copies all of them into fields. setWidget stores and observes the
 * widget and sets bit 0x1, and invalidateAll sets 0x2. executeBindings consumes the flags and
 * rewrites tvTitle when either bit is set.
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

/** Binding for R.layout.widget_mini_transparent (also a RemoteViews layout): the widget variable shows its moment name. */
public class WidgetMiniTransparentBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is missing here on purpose: tvTitle is found by its binding tag instead of its
        // id.
        sViewsWithIds.put(R.id.imgTitleBg, 2);
        sViewsWithIds.put(R.id.imgCenterBg, 3);
        sViewsWithIds.put(R.id.imgBottomBg, 4);
        sViewsWithIds.put(R.id.tv_days, 5);
        sViewsWithIds.put(R.id.tvBottomCorner, 6);
        sViewsWithIds.put(R.id.list_widget_moment, 7);
    }

    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.ImageView imgTitleBg;
    @NonNull
    public final android.widget.ImageView imgCenterBg;
    @NonNull
    public final android.widget.ImageView imgBottomBg;
    @NonNull
    public final android.widget.TextView tvDays;
    @NonNull
    public final android.widget.TextView tvBottomCorner;
    @NonNull
    public final android.widget.ListView listWidgetMoment;
    /**
     * Null until setWidget is called; getWidget returns whatever was stored, null included.
     */
    @Nullable
    private com.briverex.ticker.bean.Widget mWidget;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public WidgetMiniTransparentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, tvTitle and the six ids from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private WidgetMiniTransparentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, kept for the observed widget.
        super(bindingComponent, root, 1);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.imgTitleBg = (android.widget.ImageView) bindings[2];
        this.imgCenterBg = (android.widget.ImageView) bindings[3];
        this.imgBottomBg = (android.widget.ImageView) bindings[4];
        this.tvDays = (android.widget.TextView) bindings[5];
        this.tvBottomCorner = (android.widget.TextView) bindings[6];
        this.listWidgetMoment = (android.widget.ListView) bindings[7];
        // Only tvTitle and the root were found through binding tags, so only their tags are
        // cleared; the id-mapped views keep theirs.
        this.tvTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static WidgetMiniTransparentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Creates the binding from a LayoutInflater using the default binding component. The cast
        // relies on this class being the generated binding for that layout.
        return (WidgetMiniTransparentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.widget_mini_transparent, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate-all bit, kept apart from the 0x1 widget bit; executeBindings
            // reacts to either one.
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

    public void setWidget(@Nullable com.briverex.ticker.bean.Widget widget) {
        // Moves the change listener to the new widget in slot 0, so notifications from it reach
        // onFieldChange and those from a replaced widget no longer do.
        updateRegistration(0, widget);
        this.mWidget = widget;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.widget);
        super.requestRebind();
    }

    @Nullable
    public com.briverex.ticker.bean.Widget getWidget() {
        return mWidget;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only BR._all from the widget marks the binding dirty; property-specific notifications
        // leave tvTitle as it is.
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
            // Reading and zeroing together means that changes made during the pass are kept for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.briverex.ticker.bean.Widget widget = mWidget;
        if ((dirtyFlags & 0x3L) != 0) {
            // With no widget, or a widget whose getRealMoment() is null, the title is set to null
            // and so cleared.
            com.briverex.ticker.bean.Moment moment = widget != null ? widget.getRealMoment() : null;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, moment != null ? moment.getName() : null);
        }
    }
}
