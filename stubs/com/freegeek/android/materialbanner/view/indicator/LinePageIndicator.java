// Stand-in for MaterialBanner's LinePageIndicator: one short line per page, the current one bright.
package com.freegeek.android.materialbanner.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class LinePageIndicator extends View {
    private int pageCount, current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;

    public LinePageIndicator(Context context) {
        super(context);
        paint.setStrokeWidth(3 * dp);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize((int) (pageCount * 22 * dp), widthSpec), resolveSize((int) (12 * dp), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, x = (getWidth() - pageCount * 22 * dp) / 2 + 3 * dp;
        for (int i = 0; i < pageCount; i++, x += 22 * dp) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawLine(x, y, x + 16 * dp, y, paint);
        }
    }
}
