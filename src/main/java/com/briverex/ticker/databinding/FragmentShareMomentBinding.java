/*
 * Describes the views of the fragment_share_moment layout as one binding object that holds a final
 * reference to each view. The static factories either inflate that layout or attach to a view
 * already inflated from it. Every overload without a component argument passes DataBindingUtil's
 * default component to its deprecated twin. The deprecated twin hands
 * R.layout.fragment_share_moment to ViewDataBinding's inflate or bind helpers and casts the result
 * down to this class. The concrete subclass that fills the fields is chosen by the data-binding
 * framework for that layout id.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;

public abstract class FragmentShareMomentBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.Constraints constraintsRoot;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.ImageView imgLogo;
    @NonNull
    public final android.widget.ImageView imgMoment;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout innerCard;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutShare;
    @NonNull
    public final android.widget.TextView tvAppName;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvDayOfWeek;
    @NonNull
    public final android.widget.TextView tvDays;
    @NonNull
    public final android.widget.TextView tvNote;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * The base constructor receives the component, the root view and the count of locally observed
     * fields. Each view argument is then stored once in a final field, so a binding never points
     * at a different view later.
     */
    protected FragmentShareMomentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Constraints constraintsRoot
        , android.view.View divider
        , android.widget.ImageView imgLogo
        , android.widget.ImageView imgMoment
        , androidx.constraintlayout.widget.ConstraintLayout innerCard
        , androidx.constraintlayout.widget.ConstraintLayout layoutShare
        , android.widget.TextView tvAppName
        , android.widget.TextView tvDate
        , android.widget.TextView tvDayOfWeek
        , android.widget.TextView tvDays
        , android.widget.TextView tvNote
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintsRoot = constraintsRoot;
        this.divider = divider;
        this.imgLogo = imgLogo;
        this.imgMoment = imgMoment;
        this.innerCard = innerCard;
        this.layoutShare = layoutShare;
        this.tvAppName = tvAppName;
        this.tvDate = tvDate;
        this.tvDayOfWeek = tvDayOfWeek;
        this.tvDays = tvDays;
        this.tvNote = tvNote;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static FragmentShareMomentBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is read on every call, so a component set globally through
        // DataBindingUtil applies here.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentShareMomentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // There is no parent and attachToRoot is false, so the inflated tree is detached and the
        // caller must add getRoot() to a container itself.
        return (FragmentShareMomentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_moment, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentShareMomentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentShareMomentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated layout is added to root right away. With root null,
        // LayoutInflater applies no parent layout params.
        return (FragmentShareMomentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_moment, root, attachToRoot, bindingComponent);
    }



    /**
     * The view passed in must be the root of a fragment_share_moment inflation, because the lookup
     * below is keyed by that layout id.
     */
    public static FragmentShareMomentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentShareMomentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast relies on the framework returning the binding registered for this layout id.
        return (FragmentShareMomentBinding)bind(bindingComponent, view, R.layout.fragment_share_moment);
    }
}
