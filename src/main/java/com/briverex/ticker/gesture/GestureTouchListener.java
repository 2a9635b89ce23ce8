/*
 * Turns raw touch events on a view into gesture callbacks: onTouch passes each event to a
 * GestureDetector, whose inner handler claims down events, sends confirmed single taps to
 * handleTap and measures flings. Each touch also installs a generic-motion listener on the view
 * that returns false.
 */
package com.briverex.ticker.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public GestureTouchListener() {
        gestureDetector = new GestureDetector(new GestureHandler());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // The detector's result becomes the touch result; because onDown returns true, the down
        // event is consumed and the view keeps receiving the gesture's later events.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public void handleTap(MotionEvent e) {

    }

    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_DISTANCE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            handleTap(e);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // A fling counts as horizontal when the x distance beats the y distance; it then
                // needs x distance and x velocity above 100 each, e.g. dx 150, dy 40, velocityX
                // 300 passes.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        // 横向滑动目前不做处理
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
