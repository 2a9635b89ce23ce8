/*
 * Declares the moment list fragment's views as an abstract binding; a concrete subclass finds them
 * and passes them in. The views include a header with avatar, nickname, date and tag views, a sort
 * button, a delete card, a container for a fragment and the list itself. The two included cards
 * arrive as their own bindings, so their inner views are reached through them, for example
 * cardImport.btnImport or cardWelcome.btnClose. No variables are declared here.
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

/** Base binding for R.layout.fragment_moment_list (HomeBindingImpl binds it). */
public abstract class FragmentMomentListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView btnSort;
    @NonNull
    public final androidx.cardview.widget.CardView cardDelete;
    /**
     * This is a child binding for the included import card, not a View; use getRoot() to reach its
     * card view.
     */
    @NonNull
    public final ItemImportFromContactsCardBinding cardImport;
    /**
     * Child binding for the included welcome card; its close button is cardWelcome.btnClose.
     */
    @NonNull
    public final ItemWelcomeCardBinding cardWelcome;
    @NonNull
    public final androidx.fragment.app.FragmentContainerView containerTimeProgress;
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.ImageView ivTags;
    @NonNull
    public final android.widget.LinearLayout llTags;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rltHeader;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvNick;
    @NonNull
    public final android.widget.TextView tvTags;

    /**
     * Stores each argument in the matching field. Callers must keep this parameter order, because
     * several parameters share a type and a swap would still compile.
     */
    protected FragmentMomentListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView btnSort, androidx.cardview.widget.CardView cardDelete, ItemImportFromContactsCardBinding cardImport, ItemWelcomeCardBinding cardWelcome, androidx.fragment.app.FragmentContainerView containerTimeProgress, android.widget.ImageView ivAvatar, android.widget.ImageView ivTags, android.widget.LinearLayout llTags, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.constraintlayout.widget.ConstraintLayout rltHeader, android.widget.TextView tvDate, android.widget.TextView tvNick, android.widget.TextView tvTags) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSort = btnSort;
        this.cardDelete = cardDelete;
        this.cardImport = cardImport;
        this.cardWelcome = cardWelcome;
        this.containerTimeProgress = containerTimeProgress;
        this.ivAvatar = ivAvatar;
        this.ivTags = ivTags;
        this.llTags = llTags;
        this.recyclerView = recyclerView;
        this.rltHeader = rltHeader;
        this.tvDate = tvDate;
        this.tvNick = tvNick;
        this.tvTags = tvTags;
    }

    @NonNull
    public static FragmentMomentListBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns the base type, inflating R.layout.fragment_moment_list without a parent.
        return (FragmentMomentListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_moment_list, null, false, DataBindingUtil.getDefaultComponent());
    }
}
