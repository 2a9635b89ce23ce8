package com.briverex.ticker.overlay.aboutpage

import android.content.Intent
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * One row of the about page: an icon, a title and what a tap does (a listener, else an intent).
 */
class Element {
    internal var titleText: String? = null
    @DrawableRes
    internal var icon: Int = 0
    @ColorInt
    internal var tint: Int? = null
    internal var clickListener: View.OnClickListener? = null
    internal var clickIntent: Intent? = null

    fun setTitle(title: String): Element = apply { titleText = title }

    fun setIconRes(@DrawableRes iconRes: Int): Element = apply { icon = iconRes }

    fun setIconTint(@ColorInt color: Int): Element = apply { tint = color }

    fun setOnClickListener(listener: View.OnClickListener): Element = apply { clickListener = listener }

    fun setIntent(intent: Intent): Element = apply { clickIntent = intent }
}
