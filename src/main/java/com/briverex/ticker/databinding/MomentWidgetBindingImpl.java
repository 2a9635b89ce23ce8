/*
 * Fills a widget view from a Widget and the Moment it holds: the text colour of four text views,
 * the target time, the name, and the note together with its visibility. Two observables are
 * watched, the Widget in slot 0 and its realMoment in slot 1, and a change to either sets dirty
 * bits and requests a rebind. The bits are 0x1 for the whole widget, 0x2 for its moment, 0x4 for
 * the name, 0x8 for the note and 0x10 for the full refresh from invalidateAll. executeBindings
 * takes and clears these bits under the lock and updates only the views whose masks match.
 */
package com.briverex.ticker.databinding;

import com.briverex.ticker.db.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MomentWidgetBindingImpl extends WidgetBlurBinding {

@Nullable
private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
@Nullable
private static final android.util.SparseIntArray sViewsWithIds;
static {
sViewsWithIds = new android.util.SparseIntArray();
// Indices 5 to 7 are views with no expressions. Indices 0 to 4 are the root and the four text
// views that executeBindings writes.
sViewsWithIds.put(com.briverex.ticker.R.id.img_moment, 5);
sViewsWithIds.put(com.briverex.ticker.R.id.linear_info, 6);
sViewsWithIds.put(com.briverex.ticker.R.id.tv_days, 7);
}

public MomentWidgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
// Eight slots cover indices 0 to 7. The casts in the private constructor rely on this count and
// these indices.
this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
}
private MomentWidgetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
// Passes 2 as the observable slot count: one slot for the Widget and one for its moment.
super(bindingComponent, root, 2
, (android.widget.ImageView) bindings[5]
, (android.widget.LinearLayout) bindings[6]
, (android.widget.RelativeLayout) bindings[0]
, (android.widget.TextView) bindings[3]
, (android.widget.TextView) bindings[1]
, (android.widget.TextView) bindings[2]
, (android.widget.TextView) bindings[4]
, (android.widget.TextView) bindings[7]
);
// Clears the binding tags on the root and on the four text views that executeBindings writes.
this.layoutRoot.setTag(null);
this.tvDate.setTag(null);
this.tvTitle.setTag(null);
this.tvName.setTag(null);
this.tvNote.setTag(null);
setRootTag(root);
invalidateAll();
}

@Override
public void invalidateAll() {
synchronized(this) {
        // 0x10 lies inside every mask that executeBindings tests (0x11, 0x13, 0x17 and 0x1b), so a
        // full refresh rewrites everything.
        mDirtyFlags = 0x10L;
}
requestRebind();
}

@Override
public boolean hasPendingBindings() {
synchronized(this) {
if (mDirtyFlags != 0) {
return true;
}
}
return false;
}

@Override
public boolean setVariable(int variableId, @Nullable Object variable)  {
boolean variableSet = true;
    // BR.widget is the only variable; any other id returns false.
    if (BR.widget == variableId) {
        setWidget((com.briverex.ticker.bean.Widget) variable);
    }
    else {
        variableSet = false;
            }
    return variableSet;
}

@Override
public void setWidget(@Nullable com.briverex.ticker.bean.Widget Widget) {
    // Re-registers slot 0 on the new widget. Slot 1 is moved to the new realMoment later, when
    // executeBindings reads it.
    updateRegistration(0, Widget);
    this.mWidget = Widget;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.widget);
    super.requestRebind();
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeWidget((com.briverex.ticker.bean.Widget) object, fieldId);
        case 1 :
            return onChangeMoment((com.briverex.ticker.bean.Moment) object, fieldId);
    }
    return false;
}
private boolean onChangeWidget(com.briverex.ticker.bean.Widget object, int fieldId) {
    if (fieldId == BR._all) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    else if (fieldId == BR.realMoment) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
}
private boolean onChangeMoment(com.briverex.ticker.bean.Moment object, int fieldId) {
    // A BR._all change on the moment shares bit 0x2 with a replaced realMoment.
    if (fieldId == BR._all) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    else if (fieldId == BR.name) {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    else if (fieldId == BR.note) {
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    return false;
}

@Override
protected void executeBindings() {
    // Copying and zeroing the flags under the lock lets changes that arrive mid-pass set bits for
    // the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.Integer widgetTextColor = null;
    int widgetTextColorValue = 0;
    com.briverex.ticker.bean.Widget widget = mWidget;
    com.briverex.ticker.bean.Moment momentWidgetValue = null;
    java.lang.String momentWidgetNoteString = null;
    java.lang.String momentWidgetName = null;
    java.lang.String momentWidgetTargetTimeString = null;
    int momentNoteViewVISIBLEViewGONE = 0;
    boolean momentWidgetNoteEmptyMomentWidgetValueNote = false;

    if ((dirtyFlags & 0x1fL) != 0) {


        // The text colour depends only on the widget itself (0x1) or on a full refresh. A null
        // widget or a null textColor unboxes to 0, which is a fully transparent colour.
        if ((dirtyFlags & 0x11L) != 0) {

                if (widget != null) {
                    // read widget.textColor
                    widgetTextColor = widget.getTextColor();
                }


                // read ViewDataBinding.safeUnbox(widgetTextColor)
                widgetTextColorValue = ViewDataBinding.safeUnbox(widgetTextColor);
        }
        // realMoment is read on every pass and slot 1 is then pointed at it, so change
        // notifications follow whichever moment the widget holds now.
        if (widget != null) {
            // read widget.realMoment
            momentWidgetValue = widget.getRealMoment();
        }
        updateRegistration(1, momentWidgetValue);

        // For example, a null or empty note makes isEmpty true and hides tvNote with GONE, while a
        // note of "Hi" makes tvNote VISIBLE.
        if ((dirtyFlags & 0x1bL) != 0) {

                if (momentWidgetValue != null) {
                    // read widget.realMoment.note
                    momentWidgetNoteString = momentWidgetValue.getNote();
                }


                // read TextUtils.isEmpty(widget.realMoment.note)
                momentWidgetNoteEmptyMomentWidgetValueNote = android.text.TextUtils.isEmpty(momentWidgetNoteString);
            if((dirtyFlags & 0x1bL) != 0) {
                if(momentWidgetNoteEmptyMomentWidgetValueNote) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read TextUtils.isEmpty(widget.realMoment.note) ? View.GONE : View.VISIBLE
                momentNoteViewVISIBLEViewGONE = (momentWidgetNoteEmptyMomentWidgetValueNote) ? (View.GONE) : (View.VISIBLE);
        }
        if ((dirtyFlags & 0x17L) != 0) {

                if (momentWidgetValue != null) {
                    // read widget.realMoment.name
                    momentWidgetName = momentWidgetValue.getName();
                }
        }
        // The date text comes from getTargetTimeString with three flag arguments, and it stays
        // null when there is no moment.
        if ((dirtyFlags & 0x13L) != 0) {

                // read com.briverex.ticker.util.extensions.MomentKt.getTargetTimeString(widget.realMoment, false, false, true)
                momentWidgetTargetTimeString = momentWidgetValue == null ? null : com.briverex.ticker.util.extensions.MomentKt.getTargetTimeString(momentWidgetValue, false, false, true);
        }
    }
    if ((dirtyFlags & 0x13L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, momentWidgetTargetTimeString);
    }
    // Applies the same colour to all four text views.
    if ((dirtyFlags & 0x11L) != 0) {

        this.tvDate.setTextColor(widgetTextColorValue);
        this.tvTitle.setTextColor(widgetTextColorValue);
        this.tvName.setTextColor(widgetTextColorValue);
        this.tvNote.setTextColor(widgetTextColorValue);
    }
    if ((dirtyFlags & 0x17L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, momentWidgetName);
    }
    // The text and the visibility are set together, so an empty note both clears the view and
    // hides it.
    if ((dirtyFlags & 0x1bL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNote, momentWidgetNoteString);
        this.tvNote.setVisibility(momentNoteViewVISIBLEViewGONE);
    }
}
// dirty flag
private  long mDirtyFlags = 0xffffffffffffffffL;
}
