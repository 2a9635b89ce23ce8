package com.briverex.ticker.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.briverex.ticker.R;

/**
 * A dummy dialog to action as an {@link AlertDialog}, buyt with all the presets
 * baked into the class
 * <p>
 * Ctlr + click the {@link #show()} to see what is hidden underneath
 */
public class ColorPickerDialog {

    private ColorSeekBar.OnColorChangeListener colorChangeListener;
    private Context context;
    private AlertDialog dialog;
    private int savedColor;
    private ColorSeekBar colorSeekBar;

    /**
     * Constructor to create the dialog and instantiate the picker
     *
     * @param context the context that will be setting this to life
     */
    public ColorPickerDialog(Context context) {
        this.context = context;

        // The seek bar is the whole dialog body. It starts with the dark_theme_colors seeds until
        // setColorSeeds replaces them.
        colorSeekBar = new ColorSeekBar(context);
        colorSeekBar.setColorSeeds(R.array.dark_theme_colors);
        // Routed through onColorChanged so the listener can be set or swapped after construction.
        colorSeekBar.setOnColorChangeListener((colorBarPosition, alphaBarPosition, color) ->
                onColorChanged(colorBarPosition, alphaBarPosition, color));


        // Not cancelable, so a back press or an outside tap does not close it; only the buttons or
        // dismiss() do.
        dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.pick_color))
                .setCancelable(false)
                .setView(colorSeekBar)
                .create();
    }

    private void onColorChanged(int colorBarPosition, int alphaBarPosition, int color) {
        // Color changes made before a listener is set are dropped.
        if (colorChangeListener != null) {
            colorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, color);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public int getColor() {
        return colorSeekBar.getColor();
    }

    /**
     * Kept apart from the bar: getColor reads the live bar color, while this returns only what
     * setSavedColor stored.
     */
    public int getSavedColor() {
        return savedColor;
    }

    public void setColor(int color) {
        colorSeekBar.setColor(color);
    }

    public void setColorSeeds(@ArrayRes int colors) {
        colorSeekBar.setColorSeeds(colors);
    }

    public ColorPickerDialog setNegativeButton(
            @StringRes int textId,
            DialogInterface.OnClickListener onClickListener
    ) {
        // Buttons are attached to the already created dialog, so each call replaces any earlier
        // button of the same kind.
        dialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                context.getResources().getString(textId),
                onClickListener
        );
        return this;
    }

    public ColorPickerDialog setNeutralButton(
            @StringRes int textId,
            DialogInterface.OnClickListener onClickListener
    ) {

        dialog.setButton(
                DialogInterface.BUTTON_NEUTRAL,
                context.getResources().getString(textId),
                onClickListener
        );
        return this;
    }

    /**
     * This just sets a listener that will trigger when the user
     * moves the control color seeker;
     *
     * @param colorChangeListener the listener that does something
     */
    public void setColorChangeListener(ColorSeekBar.OnColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    /**
     * Another decorated function that just will instantiate the
     * listener for the callback
     *
     * @param listener the listener that does something
     * @return self
     */
    public ColorPickerDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Replaces any earlier dismiss listener.
        dialog.setOnDismissListener(listener);
        return this;
    }

    public ColorPickerDialog setPositiveButton(
            @StringRes int textId,
            DialogInterface.OnClickListener onClickListener
    ) {
        dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                context.getResources().getString(textId),
                onClickListener
        );
        return this;
    }

    public void setSavedColor(int savedColor) {
        this.savedColor = savedColor;
    }

    public void show() {
        dialog.show();
    }
}
