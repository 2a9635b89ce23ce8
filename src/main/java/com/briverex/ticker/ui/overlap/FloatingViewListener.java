package com.briverex.ticker.ui.overlap;

/**
 * Told by FloatingViewManager when a drag ends and when the last floating view is gone.
 */
public interface FloatingViewListener {
    void onPositionChanged(boolean isFinishing, int x, int y);

    void onOverlapClosed();

    void onOverlapStateChanged();
}
