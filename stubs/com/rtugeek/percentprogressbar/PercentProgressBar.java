// Stand-in for PercentProgressBar: a horizontal bar filled to a fraction (0..1), with the percentage written on it.
package com.rtugeek.percentprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class PercentProgressBar extends View {
    private double percent;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;

    public PercentProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * dp);
    }

    public void setPercent(double percent) {
        if (animator != null) animator.cancel();
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    /** Animates the fill from one fraction to another. */
    public void animatePercent(double from, double to) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat((float) from, (float) to);
        animator.setDuration(800);
        animator.addUpdateListener(a -> {
            percent = Math.max(0, Math.min(1, (float) a.getAnimatedValue()));
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize((int) (18 * dp), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float l = getPaddingLeft(), t = getPaddingTop(), r = getWidth() - getPaddingRight(), b = getHeight() - getPaddingBottom();
        float radius = (b - t) / 2;
        paint.setColor(0x33888888);
        canvas.drawRoundRect(l, t, r, b, radius, radius, paint);
        paint.setColor(0xFF4CAF50);
        canvas.drawRoundRect(l, t, l + (float) ((r - l) * percent), b, radius, radius, paint);
        paint.setColor(Color.WHITE);
        String text = String.format(Locale.ROOT, "%.1f%%", percent * 100);
        canvas.drawText(text, l + radius, (t + b) / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
