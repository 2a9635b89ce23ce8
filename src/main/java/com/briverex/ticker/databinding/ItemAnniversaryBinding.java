/*
 * Declares the typed holder for the R.layout.item_anniversary layout, whose constructor stores
 * three text views. Its static factories inflate or bind through ViewDataBinding with that layout
 * id, and the library chooses the concrete subclass from the layout. No variables are declared, so
 * callers set the texts on the fields directly.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;

/**
 * Generated code by Android Data Binding
 */
public abstract class ItemAnniversaryBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView daysText;

    /**
     * Arguments come in the order titleText, dateText, daysText. All three are TextViews, so
     * swapped arguments compile but assign the wrong views.
     */
    protected ItemAnniversaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText, TextView dateText, TextView daysText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.dateText = dateText;
        this.daysText = daysText;
    }

    /**
     * When attachToRoot is true, the inflated layout is added to root; otherwise root only
     * supplies layout params.
     */
    @NonNull
    public static ItemAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on the library mapping R.layout.item_anniversary to this type's subclass.
     */
    @Deprecated
    @NonNull
    public static ItemAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemAnniversaryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_anniversary, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root's layout params are not applied and it is never
     * attached.
     */
    @NonNull
    public static ItemAnniversaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ItemAnniversaryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_anniversary, null, false, component);
    }

    /**
     * The view passed in must be the root of an inflated item_anniversary layout, or the cast and
     * lookup fail.
     */
    public static ItemAnniversaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAnniversaryBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (ItemAnniversaryBinding)ViewDataBinding.bind(component, view, R.layout.item_anniversary);
    }
}
