/*
 * Binds the import-from-contacts card layout: a CardView root with two TextViews, found by id and
 * exposed as btnCancelImport and btnImport. FragmentMomentListBinding uses this type for its
 * cardImport field. No variables exist, so binding only clears a pending flag.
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

/** Binding for R.layout.item_import_from_contacts_card. */
public class ItemImportFromContactsCardBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids map the two text views to slots 1 and 2; slot 0 is the card root.
        sViewsWithIds.put(R.id.btn_cancel_import, 1);
        sViewsWithIds.put(R.id.btn_import, 2);
    }

    @NonNull
    public final android.widget.TextView btnCancelImport;
    @NonNull
    public final android.widget.TextView btnImport;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    private long mDirtyFlags = -1L;

    public ItemImportFromContactsCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots in all.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ItemImportFromContactsCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        this.btnCancelImport = (android.widget.TextView) bindings[1];
        this.btnImport = (android.widget.TextView) bindings[2];
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first bind, and hasPendingBindings stays true until it runs.
        invalidateAll();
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
        // Always false, because the layout declares no variables.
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
