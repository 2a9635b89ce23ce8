package com.briverex.ticker.ui.lockscreen;

import android.view.View;

import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.Direction;

/**
 * Gives every CardStackListener callback an empty body, so subclasses override only the ones they
 * need.
 */
public abstract class CardSwipeListenerAdapter implements CardStackListener {
    @Override
    public void a(View view, int position) {

    }

    @Override
    public void b() {

    }

    @Override
    public void onCardSwiped(Direction direction) {

    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {

    }

    @Override
    public void e(View view, int position) {

    }

    @Override
    public void f() {

    }
}
