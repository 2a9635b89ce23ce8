/*
 * Connects the add screen's layout to one observed Moment. Property values flow from the moment
 * into the views, and three inverse listeners copy user edits back into it. All pending work lives
 * in mDirtyFlags, a bit mask guarded by synchronized(this). setMoment and onChangeMoment set bits,
 * invalidateAll sets the first-pass bit, and executeBindings takes and clears the mask, then
 * updates only the views whose bits are set. Bit 0x1 means the whole moment changed, 0x2 to 0x20
 * mark image, name, note, period type and auto delete, and 0x40 marks the first pass, which also
 * installs the listeners and the default background.
 */
package com.briverex.ticker.databinding;

import com.briverex.ticker.db.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.bean.Moment;

/**
 * Generated code by Android Data Binding
 */
public class ActivityAddBindingImpl extends ActivityAddBinding {
    
    /**
     * Fires when the checkbox toggles, after executeBindings installs it through setListeners;
     * with no moment set, the new state is dropped.
     */
    private InverseBindingListener autoDeleteListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of moment.autoDelete
            boolean autoDeleteCheckChecked = autoDeleteCheck.isChecked();
            Moment moment = mMoment;
            boolean momentJavaLangObjectNull = (moment) != (null);
            
            if(momentJavaLangObjectNull) {
                moment.setAutoDelete(((boolean) autoDeleteCheckChecked));
            }
        }
    };
    /**
     * Installed as the name field's text watcher callback; it reads the current text through
     * getTextString and writes it into the moment only when one is set.
     */
    private InverseBindingListener nameEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of moment.name
            java.lang.String nameEditText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameEdit);
            Moment moment = mMoment;
            boolean momentJavaLangObjectNull = (moment) != (null);
            if (momentJavaLangObjectNull) {
                moment.setName(nameEditText);
            }
        }
    };
    /**
     * Same pattern as the name listener, for the note field and Moment.setNote.
     */
    private InverseBindingListener noteEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of moment.note
            java.lang.String noteEditText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(noteEdit);
            Moment moment = mMoment;
            boolean momentJavaLangObjectNull = (moment) != (null);
            if (momentJavaLangObjectNull) {
                moment.setNote(noteEditText);
            }
        }
    };
    /**
     * Starts at all ones, but the constructor's invalidateAll replaces it with 0x40 before any
     * binding pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots in the bindings array. Slots 6 to 31 are views found only by id.
     * Slots 0 to 5 are the root and the five views carrying bound expressions: colorView 1,
     * nameEdit 2, noteEdit 3, periodText 4, checkbox 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.briverex.ticker.R.id.mainAppBar, 6);
        sViewsWithIds.put(com.briverex.ticker.R.id.mCollapsing, 7);
        sViewsWithIds.put(com.briverex.ticker.R.id.linearLayout6, 8);
        sViewsWithIds.put(com.example.countdown.R.id.mToolbar, 9);
        sViewsWithIds.put(com.briverex.ticker.R.id.mNestedScrollView, 10);
        sViewsWithIds.put(com.example.countdown.R.id.layout_start_time, 11);
        sViewsWithIds.put(com.briverex.ticker.R.id.imageView3, 12);
        sViewsWithIds.put(com.example.countdown.R.id.tv_start_time, 13);
        sViewsWithIds.put(com.briverex.ticker.R.id.textView3, 14);
        sViewsWithIds.put(com.example.countdown.R.id.rlt_date, 15);
        sViewsWithIds.put(com.example.countdown.R.id.mIconDate, 16);
        sViewsWithIds.put(com.example.countdown.R.id.tv_label_date, 17);
        sViewsWithIds.put(com.example.countdown.R.id.mTvDateTime, 18);
        sViewsWithIds.put(com.example.countdown.R.id.mRippleImage, 19);
        sViewsWithIds.put(com.example.countdown.R.id.mIconImage, 20);
        sViewsWithIds.put(com.example.countdown.R.id.rlt_period, 21);
        sViewsWithIds.put(com.example.countdown.R.id.mIconPeriod, 22);
        sViewsWithIds.put(com.example.countdown.R.id.rlt_add_tag, 23);
        sViewsWithIds.put(com.example.countdown.R.id.icon_add_tag, 24);
        sViewsWithIds.put(com.example.countdown.R.id.tv_tags, 25);
        sViewsWithIds.put(com.example.countdown.R.id.layout_alert, 26);
        sViewsWithIds.put(com.example.countdown.R.id.icon_alarm, 27);
        sViewsWithIds.put(com.briverex.ticker.R.id.textView2, 28);
        sViewsWithIds.put(com.briverex.ticker.R.id.tv_alert_desc, 29);
        sViewsWithIds.put(com.example.countdown.R.id.rlt_auto_delete, 30);
        sViewsWithIds.put(com.briverex.ticker.R.id.img_auto_delete, 31);
    }
    /**
     * The layout root from slot 0; it is kept only here, not in the base class fields.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    public ActivityAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 32 slots, indices 0 to 31,
        // matching the highest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because only the moment is observed, registered at index 0 by
        // setMoment.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[7]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (android.widget.RelativeLayout) bindings[19]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[25]
            );
        // Clears the layout tags that mapBindings used to locate the bound views, so those views
        // carry no tag afterwards.
        this.autoDeleteCheck.setTag(null);
        this.colorView.setTag(null);
        this.nameEdit.setTag(null);
        this.noteEdit.setTag(null);
        this.periodText.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        // setRootTag stores this binding on the root view so that later bind and lookup calls find
        // it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits with 0x40. This loses nothing,
                // because every mask tested in executeBindings includes 0x40, so all bound views
                // refresh.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks only the local mask, because this layout includes no other bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.moment is accepted; any other id returns false. A non-Moment object with this id
        // throws ClassCastException at the cast.
        if (BR.moment == variableId) {
            setMoment((com.briverex.ticker.bean.Moment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoment(@Nullable Moment Moment) {
        // Moves the property-change listener from the previous moment to the new one, or to none
        // for null. A later onFieldChange with id 0 therefore always refers to the current moment.
        updateRegistration(0, Moment);
        this.mMoment = Moment;
        synchronized(this) {
            // Bit 0x1 is part of every property mask, so a new moment refreshes every
            // moment-derived view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.moment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered observable, the moment; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeMoment((com.briverex.ticker.bean.Moment) object, fieldId);
        }
        return false;
    }
    // Maps a changed property of the moment to its dirty flag
    private boolean onChangeMoment(Moment Moment, int fieldId) {
        // BR._all signals that every property may have changed, so it maps to the whole-moment
        // bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.image) {
            // image
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            // name
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.note) {
            // note
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.periodType) {
            // period type
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.autoDelete) {
            // auto delete
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Property ids not listed above return false, and no rebind is requested for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the mask and clears it under the lock. Changes that arrive during
        // the pass set fresh bits and schedule another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.briverex.ticker.bean.Moment moment = mMoment;
        int backgroundColor = 0;
        int momentPeriodType;
        java.lang.String momentNoteJavaLangString;
        java.lang.String momentNameJavaLangString;
        boolean momentAutoDelete;
        java.lang.String momentImageJavaLangString;
        // 0x7f is the union of all seven bits, so the moment's getters are read only when
        // something is pending.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Each mask is one property bit plus 0x1 and 0x40: period 0x51, note 0x49, name 0x45,
            // image 0x43, auto delete 0x61. For a name-only change, dirtyFlags is 0x4: 0x51 & 0x4
            // is 0, and 0x45 & 0x4 is 4, so only the name is read. A null moment yields 0, null or
            // false.
            momentPeriodType = (dirtyFlags & 0x51L) != 0 && moment != null ? moment.getPeriodType() : 0;
            momentNoteJavaLangString = (dirtyFlags & 0x49L) != 0 && moment != null ? moment.getNote() : null;
            momentNameJavaLangString = (dirtyFlags & 0x45L) != 0 && moment != null ? moment.getName() : null;
            if ((dirtyFlags & 0x43L) != 0 && moment != null) {
                momentImageJavaLangString = moment.getImage();
            }
            else {
                momentImageJavaLangString = null;
            }
            if ((dirtyFlags & 0x61L) != 0 && moment != null) {
                momentAutoDelete = moment.isAutoDelete();
            }
            else {
                momentAutoDelete = false;
            }
        }
        else {
            momentNoteJavaLangString = null;
            momentImageJavaLangString = null;
            momentNameJavaLangString = null;
            momentAutoDelete = false;
            momentPeriodType = 0;
        }
        // set only by invalidateAll(), i.e. on the first binding pass
        long initialFlags = dirtyFlags & 0x40L;
        if (initialFlags != 0) {
            // On later passes backgroundColor stays 0, but it is used only inside the same
            // first-pass check.
            backgroundColor = com.briverex.ticker.service.core.constants.AppConstants.DEFAULT_THEME_COLOR;
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Also runs when only the name changed? No: 0x61 excludes 0x4, so the checkbox is
            // rewritten only for whole-moment, auto-delete or first-pass changes.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoDeleteCheck, momentAutoDelete);
        }
        if (initialFlags != 0) {
            // Listeners are attached once, on the first pass. The null OnCheckedChangeListener
            // means the inverse listener is the only reaction to a toggle.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.autoDeleteCheck, (android.widget.CompoundButton.OnCheckedChangeListener)null, autoDeleteListener);
            // Converts the color int into a drawable and sets it as the background; this happens
            // only on the first pass.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.colorView, androidx.databinding.adapters.Converters.convertColorToDrawable(backgroundColor));
            // The three text callbacks are null, so every text change only triggers the inverse
            // listener that copies the name into the moment.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.noteEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, noteEditandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // Receives null when no moment is set or its image is null.
            com.briverex.ticker.activity.AddActivity.loadImage(this.colorView, momentImageJavaLangString);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // Writes the moment's name into the field; the value is null when no moment is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, momentNameJavaLangString);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteEdit, momentNoteJavaLangString);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // Receives 0 as the period type when no moment is set.
            com.briverex.ticker.activity.AddActivity.setPeriodText(this.periodText, momentPeriodType);
        }
    }
}
