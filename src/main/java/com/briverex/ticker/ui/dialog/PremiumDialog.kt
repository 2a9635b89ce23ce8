/*
 * Builds an upsell dialog whose title and pictures depend on the premium feature type, with an
 * upgrade button that opens PremiumActivity and a cancel button that does nothing on click.
 * Calendar gets three banner pages, and shortcut, overlap window and lock screen get one each.
 * Lock screen shows its picture in a static image layout, and every other type shows an
 * auto-scrolling banner with a line indicator. The window is resized in show(), so the final size
 * depends on the type chosen at construction.
 */
package com.briverex.ticker.ui.dialog

import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.freegeek.android.materialbanner.MaterialBanner
import com.freegeek.android.materialbanner.holder.ViewHolderCreator
import com.freegeek.android.materialbanner.view.indicator.LinePageIndicator
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.activity.PremiumActivity
import com.briverex.ticker.databinding.DialogPremiumFunctionBinding
import com.briverex.ticker.ui.adapter.BannerHolder
import com.briverex.ticker.ui.adapter.BannerItem
import com.briverex.ticker.util.ScreenUtils

class PremiumDialog @JvmOverloads constructor(private val context: BaseActivity, val type: PremiumType = PremiumType.CALENDAR) : AlertDialog(context) {

    enum class PremiumType {
        CALENDAR,
        SHORTCUT,
        OVERLAP_WINDOW,
        LOCK_SCREEN
    }

    init {
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.upgrade_premium)) { _, _ ->
            val intent = Intent(context, PremiumActivity::class.java)
            context.startActivity(intent)
        }
        setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.cancel), NoOpClickListener)

        val banners = mutableListOf<BannerItem>()

        when (type) {
            PremiumType.CALENDAR -> {
                setTitle(context.getString(R.string.get_unlimit_calendar))
                banners.add(BannerItem(context.getString(R.string.premium_show_moment_in_calendar), R.drawable.premium_calendar_1))
                banners.add(BannerItem(context.getString(R.string.premium_show_moment_in_calendar_widget), R.drawable.premium_calendar_2))
                // Empty caption, so this page shows only its picture.
                banners.add(BannerItem("", R.drawable.premium_calendar_3))
            }
            PremiumType.SHORTCUT -> {
                setTitle(context.getString(R.string.get_unlimited_shotcut))
                banners.add(BannerItem("", R.drawable.premium_shortcut_1))
            }
            PremiumType.OVERLAP_WINDOW -> {
                setTitle(context.getString(R.string.overlap_window))
                banners.add(BannerItem("", R.drawable.premium_overlap_window))
            }
            PremiumType.LOCK_SCREEN -> {
                setTitle(context.getString(R.string.lock_screen))
                banners.add(BannerItem("", R.drawable.premium_lock_screen))
            }
            else -> {
            }
        }

        // The banner list built above is not used for lock screen; its single image is set
        // directly on the inflated layout.
        if (type == PremiumType.LOCK_SCREEN) {
            val binding = DialogPremiumFunctionBinding.inflate(LayoutInflater.from(context))
            binding.image.setImageResource(R.drawable.premium_lock_screen)
            setView(binding.root)
        } else {

            val bannerView = MaterialBanner<BannerHolder>(context)
            // Pages advance every 3000 ms.
            bannerView.startTurning(3000)
            bannerView.setPages(PremiumItemFactory, banners)
            bannerView.setIndicator(LinePageIndicator(context))

            // The banner is a 300 dp square, and show() then sets the window to 300 by 400 dp
            // around it.
            val size: Int = ScreenUtils.dpToPx(300f)
            bannerView.layoutParams = ViewGroup.LayoutParams(size, size)

            setView(bannerView)
        }
    }

    override fun show() {
        // Sizes are set after super.show(), so they apply to the window of the dialog that is now
        // showing.
        super.show()

        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        // Lock screen only narrows the width to 256 dp and keeps the height copied from the
        // current attributes.
        if (type != PremiumType.LOCK_SCREEN) {
            val size: Int = ScreenUtils.dpToPx(300f)
            layoutParams.width = size
            layoutParams.height = ScreenUtils.dpToPx(400f)
        } else {
            layoutParams.width = ScreenUtils.dpToPx(256f)
        }
        window!!.attributes = layoutParams
    }

    /**
     * One shared instance serves the cancel button, and its click adds nothing beyond the dialog's
     * own handling.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    /**
     * createHolder() returns a new BannerHolder on every call.
     */
    private object PremiumItemFactory : ViewHolderCreator<BannerHolder> {
        override fun createHolder(): BannerHolder = BannerHolder()
    }
}
