/*
 * Binding for a layout with no variables, written as one class instead of a base and Impl pair. A
 * static table maps eight view ids to slots 1 to 8, and the constructor copies those slots into
 * public fields and keeps slot 0 as the root. invalidateAll marks one dirty bit that
 * executeBindings simply clears. The static inflate method creates it from a LayoutInflater.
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

/** Binding for R.layout.widget_banner (also a RemoteViews layout). */
public class WidgetBannerBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // These views are found by id rather than by binding tag, so their tags are left alone.
        // Only the root, slot 0, carries a tag, and the constructor clears it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_moment, 1);
        sViewsWithIds.put(R.id.imageView, 2);
        sViewsWithIds.put(R.id.vertical_line, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_days, 5);
        sViewsWithIds.put(R.id.tv_date, 6);
        sViewsWithIds.put(R.id.tv_note, 7);
        sViewsWithIds.put(R.id.tv_title, 8);
    }

    @NonNull
    public final android.widget.ImageView imgMoment;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.ImageView verticalLine;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvDays;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvNote;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public WidgetBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids in the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private WidgetBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are watched, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        this.imgMoment = (android.widget.ImageView) bindings[1];
        this.imageView = (android.widget.ImageView) bindings[2];
        this.verticalLine = (android.widget.ImageView) bindings[3];
        this.tvName = (android.widget.TextView) bindings[4];
        this.tvDays = (android.widget.TextView) bindings[5];
        this.tvDate = (android.widget.TextView) bindings[6];
        this.tvNote = (android.widget.TextView) bindings[7];
        this.tvTitle = (android.widget.TextView) bindings[8];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single 0x1 bit and asks for a rebind; with nothing bound, the pending pass only
        // clears that bit.
        invalidateAll();
    }

    @NonNull
    public static WidgetBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the banner layout through the default binding component. The cast holds only
        // while that layout's generated binding is this class.
        return (WidgetBannerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.widget_banner, root, attachToRoot, DataBindingUtil.getDefaultComponent());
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
