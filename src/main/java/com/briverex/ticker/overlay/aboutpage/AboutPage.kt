/*
 * Assembles the about screen in code each time create() is called, from the image, row elements
 * and direction set beforehand through the chained setters. Rows are plain TextViews, and a tap
 * runs the element's listener if it has one, otherwise starts its intent. Everything sits in a
 * vertical LinearLayout inside a ScrollView, which is the view returned.
 */
package com.briverex.ticker.overlay.aboutpage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.briverex.ticker.R
import com.briverex.ticker.util.ScreenUtils

/**
 * Builds the about screen: a coloured header (view_background) with the app image, the element
 * rows, and the agreement and privacy links (txt_user_policy, txt_privacy) at the bottom.
 */
class AboutPage(private val context: Context) {
    private val elements = mutableListOf<Element>()
    @DrawableRes
    private var image = 0
    private var rtl = false

    fun setRtl(rtl: Boolean): AboutPage = apply { this.rtl = rtl }

    fun setImage(@DrawableRes image: Int): AboutPage = apply { this.image = image }

    fun addItem(element: Element): AboutPage = apply { elements += element }

    fun create(): View {
        // Converts dp to pixels through ScreenUtils; every size and padding below goes through it.
        val dp = { v: Float -> ScreenUtils.dpToPx(v) }
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val header = FrameLayout(context)
        // The header background gets a fixed id and a 160 dp height, so code holding the returned
        // view can find it by that id.
        header.addView(View(context).apply { id = R.id.view_background }, match, dp(160f))
        header.addView(ImageView(context).apply { setImageResource(image) },
            FrameLayout.LayoutParams(dp(96f), dp(96f), Gravity.CENTER))
        content.addView(header, match, wrap)
        val outValue = TypedValue()
        // Resolves the theme's selectable item background to a drawable resource id, which every
        // row reuses as its press feedback.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        for (element in elements) {
            val row = TextView(context).apply {
                text = element.titleText
                gravity = Gravity.CENTER_VERTICAL
                textSize = 16f
                compoundDrawablePadding = dp(24f)
                setPadding(dp(24f), dp(16f), dp(24f), dp(16f))
                setBackgroundResource(outValue.resourceId)
                // 0 means no icon. The relative setter puts the icon on the start side, so it
                // moves to the right in RTL.
                if (element.icon != 0) setCompoundDrawablesRelativeWithIntrinsicBounds(element.icon, 0, 0, 0)
                element.tint?.let { compoundDrawableTintList = ColorStateList.valueOf(it) }
                setOnClickListener { v ->
                    val listener = element.clickListener
                    val intent = element.clickIntent
                    // The listener wins over the intent. With neither set, a tap does nothing, and
                    // an intent that no activity handles is dropped silently.
                    if (listener != null) listener.onClick(v)
                    else if (intent != null) try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }
            content.addView(row, match, wrap)
        }
        val links = LinearLayout(context).apply { gravity = Gravity.CENTER }
        for ((id, title) in listOf(R.id.txt_user_policy to R.string.user_policy, R.id.txt_privacy to R.string.privacy)) {
            links.addView(TextView(context).apply {
                this.id = id
                setText(title)
                setPadding(dp(12f), dp(16f), dp(12f), dp(16f))
            })
        }
        content.addView(links, match, wrap)
        return ScrollView(context).apply {
            // Set on the ScrollView so the rows and links inside inherit the direction.
            layoutDirection = if (rtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            addView(content, match, wrap)
        }
    }
}
