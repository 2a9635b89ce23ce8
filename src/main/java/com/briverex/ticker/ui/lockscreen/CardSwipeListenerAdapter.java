/*
 * Implements every CardStackListener callback as an empty method, so subclasses override only the
 * card events they need.
 */
package com.briverex.ticker.ui.lockscreen;

import android.view.View;

import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.Direction;

public abstract class CardSwipeListenerAdapter implements CardStackListener {
    @Override
    public void onCardAppeared(View view, int position) {

    }

    @Override
    public void onCardRewound() {

    }

    @Override
    public void onCardSwiped(Direction direction) {

    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {

    }

    @Override
    public void onCardDisappeared(View view, int position) {

    }

    @Override
    public void onCardCanceled() {

    }
}
