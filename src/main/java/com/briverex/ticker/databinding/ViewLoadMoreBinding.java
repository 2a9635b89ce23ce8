/*
 * Declares the typed holder for the R.layout.view_load_more layout, whose constructor stores seven
 * views of fixed types. Its static factories inflate or bind through ViewDataBinding with that
 * layout id, and the library chooses the concrete subclass from the layout. No variables are
 * declared, so callers show or hide the views directly.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;

/**
 * Generated code by Android Data Binding
 */
public abstract class ViewLoadMoreBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameOne;

    @NonNull
    public final FrameLayout frameTwo;

    @NonNull
    public final FrameLayout frameThree;

    @NonNull
    public final LinearLayout loadMoreLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView loadingText;

    @NonNull
    public final TextView endText;

    /**
     * Arguments must follow this order. The three frames are all FrameLayouts, and the two texts
     * are both TextViews, so swapped arguments compile but mis-assign views.
     */
    protected ViewLoadMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout frameOne, FrameLayout frameTwo, FrameLayout frameThree,
        LinearLayout loadMoreLayout, ProgressBar progressBar, TextView loadingText,
        TextView endText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.frameThree = frameThree;
        this.loadMoreLayout = loadMoreLayout;
        this.progressBar = progressBar;
        this.loadingText = loadingText;
        this.endText = endText;
    }

    /**
     * When attachToRoot is true, the inflated layout is added to root; otherwise root only
     * supplies layout params.
     */
    @NonNull
    public static ViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on the library mapping R.layout.view_load_more to this type's subclass.
     */
    @Deprecated
    @NonNull
    public static ViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ViewLoadMoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_load_more, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so no parent layout params are applied.
     */
    @NonNull
    public static ViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ViewLoadMoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_load_more, null, false, component);
    }

    /**
     * The view passed in must be the root of an inflated view_load_more layout.
     */
    public static ViewLoadMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses the given component instead of the default one; the result is cast to this type.
     */
    @Deprecated
    public static ViewLoadMoreBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (ViewLoadMoreBinding)ViewDataBinding.bind(component, view, R.layout.view_load_more);
    }
}
