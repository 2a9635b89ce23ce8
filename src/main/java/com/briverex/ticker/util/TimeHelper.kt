package com.briverex.ticker.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.BarUtils

/**
 * Draws an activity behind a transparent status bar and moves chosen views below it.
 */
object TimeHelper {
    fun register(activity: Activity) = BarUtils.transparentStatusBar(activity)

    fun bind(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin += height
            view.layoutParams = it
        }
    }

    fun setupToolbar(activity: Activity, toolbar: View) {
        register(activity)
        bind(activity, toolbar)
    }
}
