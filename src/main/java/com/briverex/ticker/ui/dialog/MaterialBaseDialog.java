/*
 * Inflates the dialog_material_base layout, keeps references to its three buttons, content
 * container, header image and progress bar, and hosts that view in an AlertDialog. Callers chain
 * the setters to fill in content, header and buttons, then call show(). An optional next dialog is
 * hidden whenever this one appears and shown again when this one is dismissed, so one dialog can
 * stand in front of another and hand control back on close.
 */
package com.briverex.ticker.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.briverex.ticker.R;

/**
 * Wraps an AlertDialog around the dialog_material_base layout. Setters return this so calls can be
 * chained before show().
 */
public class MaterialBaseDialog {
    /**
     * Fallback click handler for the left and center buttons when their setters get a null
     * listener. It reads the dialog field only at click time, so it works even though it is
     * created before the constructor assigns that field.
     */
    View.OnClickListener dismissClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    };
    private Button centerButton;
    private LinearLayout contentLayout;
    private Context context;
    private AlertDialog dialog;
    private Button leftButton;
    private Button rightButton;
    private ImageView headerImage;
    private ProgressBar progressBar;
    protected View customView;
    private AlertDialog nextDialog;

    public MaterialBaseDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_material_base, null);


        rightButton = view.findViewById(R.id.btn_right);
        leftButton = view.findViewById(R.id.btn_left);
        centerButton = view.findViewById(R.id.btn_center);

        contentLayout = view.findViewById(R.id.content_view);
        headerImage = view.findViewById(R.id.dialog_header);
        progressBar = view.findViewById(R.id.progress);

        // Left and right buttons close the dialog until a setter replaces these handlers; the
        // center button gets no handler here, so it does nothing on click until showCenterButton
        // or setCenterButton runs.
        leftButton.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);


        dialog = new AlertDialog.Builder(context).setView(view).create();
        // The show and dismiss listeners together swap visibility with nextDialog: it is hidden
        // while this dialog is up and shown once this one closes, for any cause of dismissal.
        dialog.setOnShowListener(this::onDialogShow);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (nextDialog != null) {
                    nextDialog.show();
                }
            }
        });


    }



    private void onLeftClick(View v) {
        dialog.dismiss();
    }

    private void onRightClick(View v) {
        dialog.dismiss();
    }

    private void onDialogShow(DialogInterface dialogInterface) {
        if(nextDialog != null) {
            nextDialog.dismiss();
        }

    }

    /**
     * Unlike the left and center setters, the listener is applied as given, so passing null clears
     * the click handler instead of falling back to dismissClickListener.
     */
    public MaterialBaseDialog showRightButton(View.OnClickListener listener) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(listener);
        return this;
    }

    public MaterialBaseDialog setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        showRightButton(listener);
        return this;
    }

    /**
     * Changes only the label; the button's visibility and click handler stay as they were.
     */
    public MaterialBaseDialog setRightButtonText(String text) {
        rightButton.setText(text);
        return this;

    }

    /**
     * 设置内容
     */
    public MaterialBaseDialog setContentLayout(@LayoutRes int view) {
        return setContentView(LayoutInflater.from(context).inflate(view, null));
    }

    public MaterialBaseDialog setContentView(View view) {
        // Clearing first keeps at most one child in the container, and customView always points at
        // that child for findViewInContent and getCustomView.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        customView = view;
        return this;
    }

    /**
     * 调用show方法
     */
    public void show() {
       // Calls made while the dialog is already visible do nothing.
       if(!dialog.isShowing()) {
           dialog.show();
       }
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public <T extends View> T findViewInContent(@IdRes int resId) {
        // customView stays null until setContentView or setContentLayout has run, so calling this
        // earlier throws a NullPointerException.
        return customView.findViewById(resId);
    }

    public View getCustomView() {
        return customView;
    }

    public Context getContext() {
        return context;
    }

    protected String getString(@StringRes int id) {
        return context.getResources().getString(id);
    }

    /**
     * Only read inside the show and dismiss listeners, so it can be set or replaced at any time
     * before those events fire.
     */
    public MaterialBaseDialog setNextDialog(AlertDialog next) {
        this.nextDialog = next;
        return this;
    }

    public MaterialBaseDialog setHeaderColor(int color) {
        headerImage.setBackgroundColor(color);
        return this;
    }

    public MaterialBaseDialog setHeaderImage(@DrawableRes int res) {
        headerImage.setImageResource(res);
        return this;
    }

    public MaterialBaseDialog setLeftButtonRes(@StringRes int text, View.OnClickListener listener) {
        // Resolves the string resource and then delegates, so null handling matches setLeftButton.
        setLeftButton(getContext().getResources().getString(text), listener);
        return this;
    }

    public MaterialBaseDialog showLeftButton(View.OnClickListener listener) {
        leftButton.setVisibility(View.VISIBLE);
        if(listener == null) {
            leftButton.setOnClickListener(dismissClickListener);
        } else {
            leftButton.setOnClickListener(listener);
        }

        return this;
    }

    public MaterialBaseDialog setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setVisibility(View.VISIBLE);
        if(listener == null) {
            leftButton.setOnClickListener(dismissClickListener);
        } else {
            leftButton.setOnClickListener(listener);
        }

        return this;
    }

    public MaterialBaseDialog setLeftButtonText(String text) {
        leftButton.setText(text);
        return this;
    }

    public MaterialBaseDialog showCenterButton(View.OnClickListener listener) {
        centerButton.setVisibility(View.VISIBLE);
        if(listener == null) {
            centerButton.setOnClickListener(dismissClickListener);
        } else {
            centerButton.setOnClickListener(listener);
        }

        return this;
    }

    public MaterialBaseDialog setCenterButton(String text, View.OnClickListener listener) {
        centerButton.setText(text);
        showCenterButton(listener);
        return this;
    }

    public MaterialBaseDialog setCenterButtonText(String text) {
        centerButton.setText(text);
        return this;
    }



    public MaterialBaseDialog setRightButtonRes(@StringRes int text, View.OnClickListener listener) {
        setRightButton(getContext().getResources().getString(text), listener);
        return this;
    }
}
