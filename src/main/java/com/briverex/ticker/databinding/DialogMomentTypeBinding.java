/*
 * Declares the view fields of the moment-type dialog layout as an abstract binding. A concrete
 * subclass looks the views up and hands them to the protected constructor. Callers then reach the
 * dialog's option buttons, close image, progress image and button container through these final
 * fields. No variables are declared here.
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

/** Base binding for R.layout.dialog_moment_type (CountdownButtonsBinding binds it). */
public abstract class DialogMomentTypeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout btnAnniversary;
    @NonNull
    public final android.widget.LinearLayout btnBirthday;
    @NonNull
    public final android.widget.ImageView btnClose;
    @NonNull
    public final android.widget.LinearLayout btnCount;
    @NonNull
    public final android.widget.LinearLayout btnCountdown;
    @NonNull
    public final android.widget.LinearLayout btnTimeProgress;
    @NonNull
    public final android.widget.ImageView imgTimeProgress;
    @NonNull
    public final android.widget.LinearLayout layoutButtons;

    /**
     * _localFieldCount goes straight to ViewDataBinding and sets how many observed fields the
     * subclass may register. Each view argument becomes the matching public field unchanged, so
     * the subclass must pass them in this parameter order.
     */
    protected DialogMomentTypeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout btnAnniversary, android.widget.LinearLayout btnBirthday, android.widget.ImageView btnClose, android.widget.LinearLayout btnCount, android.widget.LinearLayout btnCountdown, android.widget.LinearLayout btnTimeProgress, android.widget.ImageView imgTimeProgress, android.widget.LinearLayout layoutButtons) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAnniversary = btnAnniversary;
        this.btnBirthday = btnBirthday;
        this.btnClose = btnClose;
        this.btnCount = btnCount;
        this.btnCountdown = btnCountdown;
        this.btnTimeProgress = btnTimeProgress;
        this.imgTimeProgress = imgTimeProgress;
        this.layoutButtons = layoutButtons;
    }

    @NonNull
    public static DialogMomentTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns the declared base type, while the concrete instance comes from the data binding
        // lookup for R.layout.dialog_moment_type. The view is not attached to any parent.
        return (DialogMomentTypeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_moment_type, null, false, DataBindingUtil.getDefaultComponent());
    }
}
