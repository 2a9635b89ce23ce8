/*
 * Binds a RelativeLayout root whose LinearLayout in slot 1 contains an included widget_mini
 * layout, whose binding sits in slot 2. Its one variable is a Widget bean. setWidget registers the
 * bean as observed local field 0, sets bit 0 and requests a rebind. A change in the mini binding
 * sets bit 1. executeBindings takes a snapshot of the flags and hands the Widget down to the mini
 * binding when bit 0 or the invalidate-all bit 2 is set. It then always runs the mini binding's
 * own pending work.
 */
package com.briverex.ticker.databinding;

import com.briverex.ticker.db.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.briverex.ticker.R;

public class WidgetBindingImpl extends com.briverex.ticker.databinding.WidgetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // The include lives inside the view in slot 1, and its binding is stored in slot 2. The
        // size 3 matches the slot count passed to mapBindings.
        includes.setIncludes(1, new String[]{"widget_mini"}, new int[]{2}, new int[]{R.layout.widget_mini});
        // No views are looked up by id here, so mapBindings fills only the three tagged slots.
        viewIds = null;
    }
    // bit 0: widget, bit 1: mini widget binding, bit 2: invalidate all
    private long dirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public WidgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private WidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 matches the local field ids used in onFieldChange: 0 for the Widget bean and
        // 1 for the mini binding.
        super(bindingComponent, root, 2, (android.widget.LinearLayout) bindings[1], (com.briverex.ticker.databinding.WidgetMiniBinding) bindings[2]);
        this.layoutInfo.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the mini binding as a child of this one, which gives it this binding as its
        // parent.
        setContainedBinding(this.widgetMini);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 失效视图
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        // The child is invalidated too, so it also has work pending when the scheduled pass calls
        // executeBindingsOn on it.
        widgetMini.invalidateAll();
        requestRebind();
    }

    /**
     * 是否挂起绑定
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (widgetMini.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 15 is the binding variable id of the widget
        if (BR.widget == variableId) {
            setWidget((com.briverex.ticker.bean.Widget) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setWidget(@Nullable com.briverex.ticker.bean.Widget Widget) {
        // Moves the observer at local field 0 onto the new bean, so its later changes reach
        // onChangeWidget, which sets bit 0 again.
        updateRegistration(0, Widget);
        this.widget = Widget;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.widget);
        // Only schedules the pass. The new bean reaches widgetMini when executeBindings runs, not
        // here.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        widgetMini.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeWidget((com.briverex.ticker.bean.Widget) object, fieldId);
            case 1:
                return onChangeWidgetMini((com.briverex.ticker.databinding.WidgetMiniBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeWidget(com.briverex.ticker.bean.Widget Widget, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeWidgetMini(com.briverex.ticker.databinding.WidgetMiniBinding WidgetMini, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied into a local and reset inside the lock, so a change arriving during
        // this pass sets fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.briverex.ticker.bean.Widget widget = this.widget;
        // 0x5 tests bit 0 (bean set or changed) and bit 2 (invalidate all). Example: after
        // setWidget the flags are 0x1, and 0x1 & 0x5 = 1, so the bean is pushed. After only a
        // mini-binding change the flags are 0x2, and 0x2 & 0x5 = 0, so the bean is not pushed
        // again.
        if ((dirtyFlags & 0x5L) != 0) {
            widgetMini.setWidget(widget);
        }
        // Runs even when no bean was pushed, so changes made inside the mini binding alone still
        // get applied.
        ViewDataBinding.executeBindingsOn(widgetMini);
    }
}
