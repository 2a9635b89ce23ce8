/*
 * Reports the currently visible screen area to OverlapStateCallback each time this window's view
 * tree finishes a layout pass.
 */
package com.briverex.ticker.ui.overlap;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * An invisible full-height window whose layout passes report the visible screen bounds.
 */
class ScreenLayoutListener extends View implements ViewTreeObserver.OnGlobalLayoutListener {
    private final OverlapStateCallback callback;
    private final WindowManager.LayoutParams params;
    private final Rect bounds = new Rect();

    ScreenLayoutListener(Context context, OverlapStateCallback callback) {
        super(context);
        this.callback = callback;
        // One pixel wide and not touchable, so it takes no touches away from what lies beneath.
        params = new WindowManager.LayoutParams(1, WindowManager.LayoutParams.MATCH_PARENT,
                FloatingView.overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
    }

    WindowManager.LayoutParams getWindowLayoutParams() {
        return params;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Paired with the registration in onAttachedToWindow, so a removed window stops reporting.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        getWindowVisibleDisplayFrame(bounds);
        // The same Rect object is passed every time and is overwritten on the next layout, so a
        // kept reference changes with later layouts.
        callback.onScreenChanged(bounds, -1);
    }
}
