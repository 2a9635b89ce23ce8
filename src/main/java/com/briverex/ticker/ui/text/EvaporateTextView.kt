package com.briverex.ticker.ui.text

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity

/**
 * A text view whose animateText lets the old text rise and fade out while the new text rises
 * into place.
 */
class EvaporateTextView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FontTextView(context, attrs, defStyleAttr) {

    private var oldText: CharSequence = ""
    private var progress = 1f
    private var animator: ValueAnimator? = null

    fun animateText(text: CharSequence) {
        if (text.toString() == this.text.toString()) return
        oldText = this.text
        setText(text)
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val layout = layout
        if (progress >= 1f || layout == null) {
            super.onDraw(canvas)
            return
        }
        val paint = paint
        paint.color = currentTextColor
        val baseline = baseline.toFloat()
        val shift = textSize * 0.6f
        val newX = totalPaddingLeft + layout.getLineLeft(0)
        val newWidth = paint.measureText(text, 0, text.length)
        val oldWidth = paint.measureText(oldText, 0, oldText.length)
        val factor = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.CENTER_HORIZONTAL -> 0.5f
            Gravity.RIGHT, Gravity.END -> 1f
            else -> 0f
        }
        val oldX = newX + (newWidth - oldWidth) * factor
        val alpha = paint.alpha
        paint.alpha = (alpha * (1 - progress)).toInt()
        canvas.drawText(oldText, 0, oldText.length, oldX, baseline - shift * progress, paint)
        paint.alpha = (alpha * progress).toInt()
        canvas.drawText(text, 0, text.length, newX, baseline + shift * (1 - progress), paint)
        paint.alpha = alpha
    }
}
