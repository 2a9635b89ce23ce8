/*
 * Declares the label list item's views and a bindable editMode value as an abstract binding. A
 * concrete subclass supplies the five views through the constructor and must implement
 * setEditMode, while getEditMode only returns the stored field.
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

/** Base binding for R.layout.item_label (CheckPrefixBinding binds it); editMode shows the edit and delete buttons. */
public abstract class ItemLabelBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgCheck;
    @NonNull
    public final android.widget.ImageView imgDelete;
    @NonNull
    public final android.widget.ImageView imgEdit;
    @NonNull
    public final android.widget.ImageView imgIcon;
    @NonNull
    public final android.widget.TextView tvTag;

    @androidx.databinding.Bindable
    protected Boolean mEditMode;

    protected ItemLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgCheck, android.widget.ImageView imgDelete, android.widget.ImageView imgEdit, android.widget.ImageView imgIcon, android.widget.TextView tvTag) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgCheck = imgCheck;
        this.imgDelete = imgDelete;
        this.imgEdit = imgEdit;
        this.imgIcon = imgIcon;
        this.tvTag = tvTag;
    }

    /**
     * Abstract here; the subclass decides how the value reaches mEditMode and the views.
     */
    public abstract void setEditMode(@Nullable Boolean editMode);

    @Nullable
    public Boolean getEditMode() {
        // Returns null until setEditMode has stored a value.
        return mEditMode;
    }

    @NonNull
    public static ItemLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return (ItemLabelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_label, null, false, DataBindingUtil.getDefaultComponent());
    }
}
