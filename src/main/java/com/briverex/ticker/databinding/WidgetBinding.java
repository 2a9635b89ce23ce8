/*
 * Abstract base for a binding that exposes two views, one of them a nested WidgetMiniBinding. It
 * also holds a bindable Widget, which subclasses must accept through setWidget.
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

/** Base binding for R.layout.item_widget_mini (WidgetBindingImpl binds it). */
public abstract class WidgetBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout layoutInfo;
    @NonNull
    public final WidgetMiniBinding widgetMini;

    /**
     * Marked bindable so it gets its own BR id, which subclasses use to accept the variable by id
     * and to notify listeners of changes.
     */
    @androidx.databinding.Bindable
    protected com.briverex.ticker.bean.Widget widget;

    public abstract void setWidget(@Nullable com.briverex.ticker.bean.Widget widget);

    protected WidgetBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout layoutInfo, WidgetMiniBinding widgetMini) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutInfo = layoutInfo;
        this.widgetMini = widgetMini;
    }
}
