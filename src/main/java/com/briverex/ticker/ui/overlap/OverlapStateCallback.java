package com.briverex.ticker.ui.overlap;

import android.graphics.Rect;

/**
 * Screen layout changes, reported by ScreenLayoutListener. A status of -1 means unknown.
 */
public interface OverlapStateCallback {
    void onScreenChanged(Rect bounds, int usableBoundsStatus);
}
