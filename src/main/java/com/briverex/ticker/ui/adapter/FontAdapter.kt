/*
 * Binds font choices into preview rows. Each FontWrapper's typeface is drawn in tvPreview, and a
 * corner label marks the font's state. The font FontManager reports as current gets a label in the
 * default theme color. A paid font, for a user without active premium, gets a gold "AD" label
 * unless the default shared preferences hold true under the font's name, and all other rows get no
 * label. Rows come from ItemFontBinding inflated in onCreateViewHolder, so the 0 layout id passed
 * to the base class is not what gets inflated.
 */
package com.briverex.ticker.ui.adapter

import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.briverex.ticker.R
import com.briverex.ticker.databinding.ItemFontBinding
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.util.FontManager

class FontAdapter :
    BaseQuickAdapter<FontAdapter.FontWrapper, FontAdapter.DefaultViewHolder>(0) {


    /**
     * Built on first read because it needs the adapter's context; in this class, convert is what
     * reads it.
     */
    private val preferencesDelegate by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }


    val preferences: SharedPreferences
        get() = preferencesDelegate

    override fun convert(holder: DefaultViewHolder, fontWrapper: FontWrapper) {
        val binding = holder.binding as ItemFontBinding
        binding.tvPreview.typeface = fontWrapper.typeface
        if (fontWrapper.typeface == FontManager.getInstance().currentTypeface) {
            binding.tvPreview.apply {
                isLabelEnable = true
                labelText = this@FontAdapter.context.getString(R.string.current)
                labelBackgroundColor = AppConstants.DEFAULT_THEME_COLOR
            }
        } else {
            if (!fontWrapper.isFree && !UserSession.getInstance().isPremiumActive()) {

                if (preferences.getBoolean(fontWrapper.name, false)) {
                    // Every branch sets isLabelEnable, because a recycled view would otherwise
                    // keep the label of the font it showed before.
                    binding.tvPreview.isLabelEnable = false
                } else {

                    binding.tvPreview.apply {
                        isLabelEnable = true
                        labelText = "AD"
                        labelBackgroundColor =
                            ContextCompat.getColor(this@FontAdapter.context, R.color.premium_gold)
                    }
                }

            } else {
                binding.tvPreview.isLabelEnable = false
            }
        }

        bindViewClickListener(holder, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultViewHolder {
        val binding = ItemFontBinding.inflate(LayoutInflater.from(context), parent, false)
        return DefaultViewHolder(binding)
    }

    inner class DefaultViewHolder(val binding: ViewBinding) : BaseViewHolder(binding.root)

    open class FontWrapper(val name: String, val order: Int, val isFree: Boolean) {

        /**
         * Looked up once when the wrapper is built; convert compares this value with
         * currentTypeface to find the current font.
         */
        val typeface = FontManager.getInstance().getTypeface(name)
    }

}
