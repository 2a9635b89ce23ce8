package com.briverex.ticker.overlay

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import androidx.annotation.ColorInt
import kotlin.math.hypot

/**
 * Fills the window with a colour that grows in a circle from the anchor view, then calls back.
 * The cover is taken away shortly after, once the next screen is on top.
 */
class PopupBuilder private constructor(private val activity: Activity, private val anchor: View?) {

    interface PopupCallback {
        fun onEnd()
    }

    @ColorInt
    private var color: Int = Color.WHITE

    fun setColor(@ColorInt color: Int): PopupBuilder {
        this.color = color
        return this
    }

    fun start(callback: PopupCallback) {
        val root = activity.window.decorView as ViewGroup
        val cover = View(activity)
        cover.setBackgroundColor(color)
        root.addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val location = IntArray(2)
        anchor?.getLocationInWindow(location)
        val cx = location[0] + (anchor?.width ?: 0) / 2
        val cy = location[1] + (anchor?.height ?: 0) / 2
        cover.post {
            val radius = hypot(root.width.toFloat(), root.height.toFloat())
            val reveal = ViewAnimationUtils.createCircularReveal(cover, cx, cy, 0f, radius)
            reveal.duration = 400
            reveal.start()
            // Timed rather than an end listener: a render-node animator may never report its end
            // where nothing draws the window.
            cover.postDelayed({
                callback.onEnd()
                cover.postDelayed({ root.removeView(cover) }, 500)
            }, reveal.duration)
        }
    }

    companion object {
        fun create(activity: Activity, anchor: View?): PopupBuilder = PopupBuilder(activity, anchor)
    }
}
