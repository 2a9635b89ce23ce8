/*
 * Binds a layout whose root is a LinearLayout holding two included cards and eleven views mapped
 * by id, stored in a 14-slot array. It binds no expressions of its own. Its work is to keep the
 * two included bindings in step: invalidating, pending checks, lifecycle owner and executeBindings
 * are all forwarded to both cards. dirtyFlags is shared by every method and only read or written
 * under the object's lock. A change reported by a card sets that card's bit, and executeBindings
 * clears all bits and then runs both cards' pending bindings.
 */
package com.briverex.ticker.databinding;

import com.briverex.ticker.db.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class HomeBindingImpl extends FragmentMomentListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    // bit 0: welcome card, bit 1: import contacts card, bit 2: invalidate all
    private long dirtyFlags = -1;
    /**
     * The root LinearLayout from slot 0. It is not passed to the superclass constructor, so this
     * class keeps it itself.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    static {
        // The size 14 must match the slot count given to mapBindings. setIncludes says both
        // includes sit inside the view in slot 0 and that their bindings go into slots 1 and 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(
                0,
                new String[] {"item_welcome_card", "item_import_from_contacts_card"},
                new int[] {1, 2},
                new int[] {com.briverex.ticker.R.layout.item_welcome_card, com.briverex.ticker.R.layout.item_import_from_contacts_card});
        // Each id listed here is looked up under root, and the view found is stored at the paired
        // slot (3 to 13). These indexes are the ones cast in the constructor below.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(com.briverex.ticker.R.id.rlt_header, 3);
        viewIds.put(com.example.countdown.R.id.iv_avatar, 4);
        viewIds.put(com.example.countdown.R.id.tv_nick, 5);
        viewIds.put(com.example.countdown.R.id.tv_date, 6);
        viewIds.put(com.example.countdown.R.id.ll_tags, 7);
        viewIds.put(com.example.countdown.R.id.tv_tags, 8);
        viewIds.put(com.example.countdown.R.id.iv_tags, 9);
        viewIds.put(com.example.countdown.R.id.btn_sort, 10);
        viewIds.put(com.briverex.ticker.R.id.container_time_progress, 11);
        viewIds.put(com.briverex.ticker.R.id.card_delete, 12);
        viewIds.put(com.example.countdown.R.id.recycler_view, 13);
    }

    public HomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, viewIds));
    }
    private HomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 covers the two locally observed fields, the welcome card (id 0) and the
        // import card (id 1), that onFieldChange handles. Each cast picks a view by the slot
        // number assigned in the static block, for example slot 10 for the btn_sort image.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[10]
                , (androidx.cardview.widget.CardView) bindings[12]
                , (com.briverex.ticker.databinding.ItemImportFromContactsCardBinding) bindings[2]
                , (com.briverex.ticker.databinding.ItemWelcomeCardBinding) bindings[1]
                , (androidx.fragment.app.FragmentContainerView) bindings[11]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.LinearLayout) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[8]
                );
        setContainedBinding(this.cardImport);
        setContainedBinding(this.cardWelcome);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag data binding left on the root LinearLayout. setRootTag then stores this
        // binding on root, so a later bind on the same view finds it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Without this first invalidation no executeBindings pass would be scheduled for a freshly
        // built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1 (all bits set) with only bit 2, so hasPendingBindings
                // reports true until executeBindings runs.
                dirtyFlags = 0x4L;
        }
        cardWelcome.invalidateAll();
        cardImport.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock, and the cards are asked outside it, so this
            // lock is never held while calling into a child binding.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (cardWelcome.hasPendingBindings()) {
            return true;
        }
        if (cardImport.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Both cards get the same owner as this binding, so any lifecycle-aware observers inside
        // them stop and start together with this one.
        super.setLifecycleOwner(lifecycleOwner);
        cardWelcome.setLifecycleOwner(lifecycleOwner);
        cardImport.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true, after setting bit 0 or 1, only when a card reports BR._all. Any other
        // fieldId or an unknown localFieldId is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeWelcomeCard((com.briverex.ticker.databinding.ItemWelcomeCardBinding) object, fieldId);
            case 1 :
                return onChangeImportContactsCard((com.briverex.ticker.databinding.ItemImportFromContactsCardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWelcomeCard(com.briverex.ticker.databinding.ItemWelcomeCardBinding WelcomeCard, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImportContactsCard(com.briverex.ticker.databinding.ItemImportFromContactsCardBinding ImportContactsCard, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared without being read, because no binding expression here depends on
            // them. Each card's pending bindings then run right away, inside this pass.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(cardWelcome);
        ViewDataBinding.executeBindingsOn(cardImport);
    }
}
