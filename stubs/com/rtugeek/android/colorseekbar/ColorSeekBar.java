// Stand-in for ColorSeekBar: a slider over a gradient of seed colours, with an optional alpha slider under it.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private int[] seeds = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
    private int maxPosition = 100, colorBarPosition, alphaBarPosition;
    private boolean showColorBar = true, showAlphaBar;
    private OnColorChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private int touchedRow = -1;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSeeds(int[] colors) {
        seeds = colors.clone();
        invalidate();
    }

    public void setColorSeeds(int arrayRes) {
        TypedArray a = getResources().obtainTypedArray(arrayRes);
        int[] colors = new int[a.length()];
        for (int i = 0; i < colors.length; i++) colors[i] = a.getColor(i, Color.BLACK);
        a.recycle();
        setColorSeeds(colors);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxPosition(int max) {
        maxPosition = Math.max(1, max);
        colorBarPosition = Math.min(colorBarPosition, maxPosition);
        invalidate();
    }

    public int getColorBarPosition() {
        return colorBarPosition;
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = clamp(position, maxPosition);
        changed();
    }

    /** The colour bar position as a float. */
    public float getColorBarValue() {
        return colorBarPosition;
    }

    /** The alpha of the chosen colour: 255 at alpha bar position 0. */
    public int getAlphaValue() {
        return 255 - alphaBarPosition;
    }

    public int getMaxValue() {
        return maxPosition;
    }

    /** This bar draws its current positions at every draw, so it keeps no first-draw state to clear. */
    public void setFirstDraw(boolean firstDraw) {
    }

    public int getAlphaBarPosition() {
        return alphaBarPosition;
    }

    public void setAlphaBarPosition(int position) {
        showAlphaBar = true;
        alphaBarPosition = clamp(position, 255);
        requestLayout();
        changed();
    }

    public void setPosition(int colorBarPosition, int alphaBarPosition) {
        this.colorBarPosition = clamp(colorBarPosition, maxPosition);
        setAlphaBarPosition(alphaBarPosition);
    }

    public void setShowColorBar(boolean show) {
        showColorBar = show;
        requestLayout();
        invalidate();
    }

    public int getColor() {
        int c = colorAt(colorBarPosition);
        return Color.argb(255 - alphaBarPosition, Color.red(c), Color.green(c), Color.blue(c));
    }

    /** Moves the bars to the position whose colour is closest to {@code color}, and the alpha bar to its alpha. */
    public void setColor(int color) {
        int best = 0;
        long bestDist = Long.MAX_VALUE;
        for (int p = 0; p <= maxPosition; p++) {
            int c = colorAt(p);
            long dr = Color.red(c) - Color.red(color), dg = Color.green(c) - Color.green(color), db = Color.blue(c) - Color.blue(color);
            long dist = dr * dr + dg * dg + db * db;
            if (dist < bestDist) {
                bestDist = dist;
                best = p;
            }
        }
        colorBarPosition = best;
        alphaBarPosition = 255 - Color.alpha(color);
        changed();
    }

    private static int clamp(int v, int max) {
        return Math.max(0, Math.min(max, v));
    }

    private void changed() {
        invalidate();
        if (listener != null) listener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
    }

    private int colorAt(int position) {
        if (seeds.length == 1) return seeds[0];
        float f = (float) position / maxPosition * (seeds.length - 1);
        int i = Math.min((int) f, seeds.length - 2);
        float t = f - i;
        int a = seeds[i], b = seeds[i + 1];
        return Color.rgb(mix(Color.red(a), Color.red(b), t), mix(Color.green(a), Color.green(b), t), mix(Color.blue(a), Color.blue(b), t));
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }

    private int rows() {
        return (showColorBar ? 1 : 0) + (showAlphaBar ? 1 : 0);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int h = (int) (Math.max(1, rows()) * 32 * dp) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(w, resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + 12 * dp, right = getWidth() - getPaddingRight() - 12 * dp;
        float y = getPaddingTop() + 16 * dp;
        if (showColorBar) {
            paint.setShader(new LinearGradient(left, 0, right, 0, seeds, null, Shader.TileMode.CLAMP));
            drawBar(canvas, left, right, y, (float) colorBarPosition / maxPosition, colorAt(colorBarPosition));
            y += 32 * dp;
        }
        if (showAlphaBar) {
            int c = colorAt(colorBarPosition);
            paint.setShader(new LinearGradient(left, 0, right, 0, c | 0xFF000000, c & 0x00FFFFFF, Shader.TileMode.CLAMP));
            drawBar(canvas, left, right, y, alphaBarPosition / 255f, getColor());
        }
    }

    private void drawBar(Canvas canvas, float left, float right, float y, float fraction, int thumbColor) {
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(left, y - 4 * dp, right, y + 4 * dp, 4 * dp, 4 * dp, paint);
        paint.setShader(null);
        float x = left + (right - left) * fraction;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, 10 * dp, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(x, y, 7 * dp, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled() || rows() == 0) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int row = (int) ((e.getY() - getPaddingTop()) / (32 * dp));
            touchedRow = !showColorBar ? 1 : !showAlphaBar ? 0 : Math.max(0, Math.min(1, row));
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (touchedRow < 0) return false;
        float left = getPaddingLeft() + 12 * dp, right = getWidth() - getPaddingRight() - 12 * dp;
        float f = Math.max(0, Math.min(1, (e.getX() - left) / (right - left)));
        if (touchedRow == 0) colorBarPosition = Math.round(f * maxPosition);
        else alphaBarPosition = Math.round(f * 255);
        changed();
        if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) touchedRow = -1;
        return true;
    }
}
