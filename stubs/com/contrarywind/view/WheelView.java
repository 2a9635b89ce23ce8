// Stand-in for Android-PickerView's WheelView: a vertical wheel of items; drag or fling it, it settles on one.
package com.contrarywind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE = 5;
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private float scroll, downY, downScroll;
    private int selected;
    private final float itemHeight = 40 * getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VelocityTracker velocity;
    private ValueAnimator settler;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(Math.min(selected, Math.max(0, count() - 1)));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        if (settler != null) settler.cancel();
        selected = index;
        scroll = index * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return selected;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize((int) (VISIBLE * itemHeight), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) return;
        float center = getHeight() / 2f, x = getWidth() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
        int first = (int) Math.floor(scroll / itemHeight) - VISIBLE / 2 - 1;
        for (int i = first; i <= first + VISIBLE + 2; i++) {
            if (i < 0 || i >= n) continue;
            float y = center + i * itemHeight - scroll;
            float near = Math.max(0, 1 - Math.abs(y - center) / (itemHeight * (VISIBLE / 2f + 0.5f)));
            paint.setTextSize(itemHeight * (0.32f + 0.12f * near));
            paint.setColor(Math.abs(y - center) < itemHeight / 2 ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(String.valueOf(adapter.getItem(i)), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int n = count();
        if (n == 0) return false;
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settler != null) settler.cancel();
                downY = e.getY();
                downScroll = scroll;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scroll = clampScroll(downScroll + downY - e.getY(), n);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                float target = clampScroll(scroll - velocity.getYVelocity() * 0.25f, n);
                velocity.recycle();
                velocity = null;
                settle(Math.round(target / itemHeight));
                break;
        }
        return true;
    }

    private float clampScroll(float s, int n) {
        return Math.max(0, Math.min((n - 1) * itemHeight, s));
    }

    private void settle(int index) {
        settler = ValueAnimator.ofFloat(scroll, index * itemHeight).setDuration(200);
        settler.addUpdateListener(a -> {
            scroll = (float) a.getAnimatedValue();
            invalidate();
        });
        settler.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                scroll = index * itemHeight;
                if (index != selected) {
                    selected = index;
                    if (listener != null) listener.onItemSelected(index);
                }
                invalidate();
            }
        });
        settler.start();
    }
}
