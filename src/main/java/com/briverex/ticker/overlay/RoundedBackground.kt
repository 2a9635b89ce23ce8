/*
 * Describes a rectangle with a fill colour and separate corner radii, and produces it either as a
 * bitmap drawn through RoundRectShape or as a PaintDrawable with the same radii. setSmall fixes
 * the size at 72 dp square or 272 by 72 dp. render and toDrawable read the current size, radii and
 * colour each time they are called.
 */
package com.briverex.ticker.overlay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.shapes.RoundRectShape

import com.briverex.ticker.util.ScreenUtils

class RoundedBackground(private val context: Context, isSmall: Boolean = false) {
    private var small: Boolean = false
    var topLeftRadius = 0f
    var topRightRadius = 0f
    var bottomRightRadius = 0f
    var bottomLeftRadius = 0f
    var color: Int = Color.WHITE

    /**
     * Pixel defaults, replaced straight away by setSmall in init.
     */
    var height: Int = 72
    var width: Int = 294

    init {
        setSmall(isSmall)
    }

    fun render(): Bitmap {
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        //drawing paint round background
        val paint = Paint()
        paint.color = color
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

        // Each corner takes two entries, x radius then y radius, going clockwise from top left.
        val radius = floatArrayOf(
            topLeftRadius,
            topLeftRadius,
            topRightRadius,
            topRightRadius,
            bottomRightRadius,
            bottomRightRadius,
            bottomLeftRadius,
            bottomLeftRadius
        )
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val rr = RoundRectShape(radius, rectF, radius)

        // resize must come before draw, since a shape draws at the size it was last resized to.
        rr.resize(width.toFloat(), height.toFloat())
        rr.draw(canvas, paint)
        return bmp
    }

    /**
     * Integer division, so an odd height such as 189 px gives 94.
     */
    fun getHalfHeight(): Int {
        return height / 2
    }

    fun toDrawable(): Drawable {
        val bounds = Rect(0, 0, width, height)
        val paintDrawable = PaintDrawable(color)
        paintDrawable.setCornerRadii(
            floatArrayOf(
                topLeftRadius,
                topLeftRadius,
                topRightRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                bottomLeftRadius
            )
        )
        // Setting bounds gives the drawable its size when drawn directly rather than through a
        // view.
        paintDrawable.bounds = bounds
        return paintDrawable
    }

    fun setRadius(mRadius: Float) {
        topLeftRadius = mRadius
        topRightRadius = mRadius
        bottomRightRadius = mRadius
        bottomLeftRadius = mRadius
    }

    fun setSmall(isSmall: Boolean) {
        this.small = isSmall
        if (isSmall) {
            this.height = ScreenUtils.dpToPx(72f)
            this.width = ScreenUtils.dpToPx(72f)
        } else {
            this.height = ScreenUtils.dpToPx(72f)
            this.width = ScreenUtils.dpToPx(272f)
        }
    }
}
