/*
 * Describes the views of the overlap_window layout, a card with a CountdownView, an event image,
 * close controls and a RecyclerView, as one binding object. Each view is held in a final field set
 * once by the constructor. The static inflate overloads without a component use DataBindingUtil's
 * default component and delegate to deprecated overloads. Those call
 * ViewDataBinding.inflateInternal with R.layout.overlap_window. The bind overloads follow the same
 * pattern for a view already inflated from that layout, and each cast assumes the framework
 * returns this binding type for that layout id.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;
import com.briverex.ticker.ui.text.CountdownView;

public abstract class OverlapWindowBinding extends ViewDataBinding {

    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final CountdownView countdownView;
    @NonNull
    public final ImageView imgEvent;
    @NonNull
    public final LinearLayout linearClose;
    @NonNull
    public final LinearLayout linearContainer;
    @NonNull
    public final LinearLayout linearTemporarilyClosed;
    @NonNull
    public final LinearLayout list;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * _localFieldCount is passed unchanged to the base class, which sizes its observed-field
     * registrations from it. The ten view references are copied into final fields in declaration
     * order.
     */
    protected OverlapWindowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardView
        , com.briverex.ticker.ui.text.CountdownView countdownView
        , android.widget.ImageView imgEvent
        , android.widget.LinearLayout linearClose
        , android.widget.LinearLayout linearContainer
        , android.widget.LinearLayout linearTemporarilyClosed
        , android.widget.LinearLayout list
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.LinearLayout rootView
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.countdownView = countdownView;
        this.imgEvent = imgEvent;
        this.linearClose = linearClose;
        this.linearContainer = linearContainer;
        this.linearTemporarilyClosed = linearTemporarilyClosed;
        this.list = list;
        this.recyclerView = recyclerView;
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @NonNull
    public static OverlapWindowBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, which the deprecated overload below accepts explicitly.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OverlapWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The layout is inflated with no parent and attachToRoot false, so the caller must attach
        // getRoot() itself, for example to a window or container.
        return (OverlapWindowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.overlap_window, null, false, bindingComponent);
    }

    @NonNull
    public static OverlapWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's root and attach choice and only fills in the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OverlapWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false but root is given, root still supplies layout params for the
        // inflated root.
        return (OverlapWindowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.overlap_window, root, attachToRoot, bindingComponent);
    }


    /**
     * The view must come from an overlap_window inflation. It is keyed by R.layout.overlap_window
     * in the overload below.
     */
    public static OverlapWindowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OverlapWindowBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Delegates to the base static bind with the layout id, then narrows the result to this
        // class.
        return (OverlapWindowBinding) bind(bindingComponent, view, R.layout.overlap_window);
    }
}
