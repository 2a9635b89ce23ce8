// Stand-in for LabelView's LabelTextView: a TextView with an optional diagonal label across its top-right corner.
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LabelTextView extends AppCompatTextView {
    private boolean labelEnable;
    private String labelText = "";
    private int labelBackgroundColor = Color.RED;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float dp = getResources().getDisplayMetrics().density;

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    public boolean isLabelEnable() {
        return labelEnable;
    }

    public void setLabelEnable(boolean enable) {
        labelEnable = enable;
        invalidate();
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String text) {
        labelText = text == null ? "" : text;
        invalidate();
    }

    public int getLabelBackgroundColor() {
        return labelBackgroundColor;
    }

    public void setLabelBackgroundColor(int color) {
        labelBackgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!labelEnable) return;
        float w = getWidth(), d = 20 * dp, h = 16 * dp;
        path.reset();
        path.moveTo(w - d - h, 0);
        path.lineTo(w - d, 0);
        path.lineTo(w, d);
        path.lineTo(w, d + h);
        path.close();
        paint.setColor(labelBackgroundColor);
        canvas.drawPath(path, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(10 * dp);
        canvas.save();
        float c = d / 2 + h / 4;
        canvas.rotate(45, w - c, c);
        canvas.drawText(labelText, w - c, c - (paint.descent() + paint.ascent()) / 2, paint);
        canvas.restore();
    }
}
