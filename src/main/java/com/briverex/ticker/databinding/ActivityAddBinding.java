/*
 * Declares the typed view holder for the add screen's layout, R.layout.activity_add. Each public
 * final field keeps one view that a subclass constructor hands in, and mMoment holds the Moment
 * the screen edits. Every inflate and bind factory resolves to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id, and the data binding library picks the concrete
 * subclass. The overloads without a component pass DataBindingUtil.getDefaultComponent(). The
 * subclass implements setMoment to store the moment and schedule a rebind, and getMoment returns
 * whatever was last stored, which may be null.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.briverex.ticker.R;
import com.briverex.ticker.bean.Moment;

/**
 * Generated code by Android Data Binding
 */
public abstract class ActivityAddBinding extends ViewDataBinding {
    /**
     * The subclass two-way binds this checkbox to the moment's auto-delete flag: isChecked is
     * copied into the moment, and the moment's value is pushed back on rebind.
     */
    @NonNull
    public final AppCompatCheckBox autoDeleteCheck;

    @NonNull
    public final ImageView addTagIcon;

    @NonNull
    public final ImageView alarmIcon;

    @NonNull
    public final ImageView headerImage;

    /**
     * During binding the subclass sets a background color on this view once and loads the moment's
     * image into it.
     */
    @NonNull
    public final ImageView colorView;

    @NonNull
    public final ImageView imgAutoDelete;

    @NonNull
    public final ConstraintLayout alertLayout;

    @NonNull
    public final ConstraintLayout startTimeLayout;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final CollapsingToolbarLayout collapsingLayout;

    @NonNull
    public final ImageView dateIcon;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final ImageView periodIcon;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RelativeLayout rippleImage;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView dateTimeText;

    /**
     * The subclass two-way binds this field to the moment's name; noteEdit below is bound the same
     * way to its note.
     */
    @NonNull
    public final EditText nameEdit;

    @NonNull
    public final EditText noteEdit;

    /**
     * The subclass fills this text from the moment's period type on each rebind.
     */
    @NonNull
    public final TextView periodText;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final RelativeLayout addTagLayout;

    @NonNull
    public final RelativeLayout autoDeleteLayout;

    @NonNull
    public final ConstraintLayout dateLayout;

    @NonNull
    public final RelativeLayout periodLayout;

    @NonNull
    public final TextView alertLabelText;

    @NonNull
    public final TextView startTimeText;

    @NonNull
    public final TextView tvAlertDesc;

    @NonNull
    public final TextView dateLabelText;

    @NonNull
    public final TextView startTimeValueText;

    @NonNull
    public final TextView tagsText;

    @Bindable
    protected Moment mMoment;

    /**
     * Views must arrive in exactly this parameter order. Many parameters share a type, such as
     * ImageView or TextView, so swapped arguments still compile but wire the wrong views.
     * _localFieldCount is the number of observed objects the subclass tracks.
     */
    protected ActivityAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatCheckBox autoDeleteCheck, ImageView addTagIcon, ImageView alarmIcon,
        ImageView headerImage, ImageView colorView, ImageView imgAutoDelete,
        ConstraintLayout alertLayout, ConstraintLayout startTimeLayout,
        LinearLayout containerLayout, CollapsingToolbarLayout collapsingLayout,
        ImageView dateIcon, ImageView imageIcon, ImageView periodIcon, NestedScrollView scrollView,
        RelativeLayout rippleImage, Toolbar toolbar, TextView dateTimeText, EditText nameEdit,
        EditText noteEdit, TextView periodText, AppBarLayout appBarLayout,
        RelativeLayout addTagLayout, RelativeLayout autoDeleteLayout, ConstraintLayout dateLayout,
        RelativeLayout periodLayout, TextView alertLabelText, TextView startTimeText,
        TextView tvAlertDesc, TextView dateLabelText, TextView startTimeValueText,
        TextView tagsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autoDeleteCheck = autoDeleteCheck;
        this.addTagIcon = addTagIcon;
        this.alarmIcon = alarmIcon;
        this.headerImage = headerImage;
        this.colorView = colorView;
        this.imgAutoDelete = imgAutoDelete;
        this.alertLayout = alertLayout;
        this.startTimeLayout = startTimeLayout;
        this.containerLayout = containerLayout;
        this.collapsingLayout = collapsingLayout;
        this.dateIcon = dateIcon;
        this.imageIcon = imageIcon;
        this.periodIcon = periodIcon;
        this.scrollView = scrollView;
        this.rippleImage = rippleImage;
        this.toolbar = toolbar;
        this.dateTimeText = dateTimeText;
        this.nameEdit = nameEdit;
        this.noteEdit = noteEdit;
        this.periodText = periodText;
        this.appBarLayout = appBarLayout;
        this.addTagLayout = addTagLayout;
        this.autoDeleteLayout = autoDeleteLayout;
        this.dateLayout = dateLayout;
        this.periodLayout = periodLayout;
        this.alertLabelText = alertLabelText;
        this.startTimeText = startTimeText;
        this.tvAlertDesc = tvAlertDesc;
        this.dateLabelText = dateLabelText;
        this.startTimeValueText = startTimeValueText;
        this.tagsText = tagsText;
    }

    /**
     * Implemented by the subclass, which also registers for the moment's property changes and
     * requests a rebind.
     */
    public abstract void setMoment(@Nullable final Moment moment);

    @Nullable
    public Moment getMoment() {
        return mMoment;
    }

    /**
     * When attachToRoot is true, the inflated layout is added to root; the default component is
     * used.
     */
    @NonNull
    public static ActivityAddBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds because the library maps R.layout.activity_add to this binding's subclass.
     */
    @Deprecated
    @NonNull
    public static ActivityAddBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityAddBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_add, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the layout's root is never attached and no parent layout params
     * are applied.
     */
    @NonNull
    public static ActivityAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAddBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ActivityAddBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_add, null, false, component);
    }

    /**
     * The view passed in must be the root of an inflated activity_add layout, or the cast and
     * lookup fail.
     */
    public static ActivityAddBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAddBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (ActivityAddBinding)ViewDataBinding.bind(component, view, R.layout.activity_add);
    }
}
