package com.briverex.ticker.overlay.drawable

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Play/pause sign of a moment: two bars while it runs, a triangle while it is paused. The switch
 * morphs one shape into the other.
 */
class MomentDrawable(context: Context) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, android.R.color.white)
        style = Paint.Style.FILL
    }
    private val path = Path()
    /** 0 = pause bars (running), 1 = play triangle (paused). */
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun switchToRunning(animate: Boolean) = switchTo(0f, animate)

    fun switchToPaused(animate: Boolean) = switchTo(1f, animate)

    private fun switchTo(target: Float, animate: Boolean) {
        animator?.cancel()
        if (!animate || progress == target) {
            progress = target
            invalidateSelf()
            return
        }
        animator = ValueAnimator.ofFloat(progress, target).apply {
            duration = 250
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidateSelf()
            }
            start()
        }
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val size = minOf(b.width(), b.height()) * 0.6f
        val left = b.exactCenterX() - size / 2
        val top = b.exactCenterY() - size / 2
        val p = progress
        fun lerp(a: Float, z: Float) = a + (z - a) * p
        // Each bar morphs into one half of the triangle: the inner edges meet in the middle and
        // the right bar's outer edge closes into the tip.
        val leftInner = lerp(left + size / 3, left + size / 2)
        val rightInner = lerp(left + size * 2 / 3, left + size / 2)
        val innerTop = lerp(top, top + size / 4)
        val innerBottom = lerp(top + size, top + size * 3 / 4)
        path.reset()
        path.moveTo(left, top)
        path.lineTo(leftInner, innerTop)
        path.lineTo(leftInner, innerBottom)
        path.lineTo(left, top + size)
        path.close()
        path.moveTo(rightInner, innerTop)
        path.lineTo(left + size, lerp(top, top + size / 2))
        path.lineTo(left + size, lerp(top + size, top + size / 2))
        path.lineTo(rightInner, innerBottom)
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
