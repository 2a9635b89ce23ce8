package com.briverex.ticker.ui.overlap;

/**
 * TrashView's events. Animation codes: 1 open, 2 close, 3 forced close.
 */
public interface ViewStateCallback {
    void onUpdateActionTrashIcon();

    void onTrashAnimationStarted(int trashAnimCode);

    void onTrashAnimationEnd(int trashAnimCode);
}
