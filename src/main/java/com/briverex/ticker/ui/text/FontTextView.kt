/*
 * A TextView that starts with FontManager's current typeface and, while attached to a window, is
 * registered as a listener so later typeface changes reach it; detaching unregisters it.
 */
package com.briverex.ticker.ui.text

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.briverex.ticker.util.FontManager

open class FontTextView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context!!, attrs, defStyleAttr), FontManager.OnTypefaceChangeListener {

    init {
        typeface = FontManager.getInstance().currentTypeface
    }

    /**
     * Called by FontManager on each change; applies the typeface without a style argument.
     */
    override fun onTypefaceChanged(typeface: Typeface) {
        setTypeface(typeface)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FontManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        FontManager.getInstance().removeListener(this)
    }
}
