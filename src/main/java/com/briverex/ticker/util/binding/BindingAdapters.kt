/*
 * Data Binding adapters that turn a Moment or a simple value into view state: visibility, a title
 * with a manual line break, countdown text, and images loaded through Glide. Each adapter is
 * static through @JvmStatic, so layouts can call it by attribute name. The two adapters bound to
 * "moment" are told apart by the view type they accept, CountdownView or KenBurnsView.
 */
package com.briverex.ticker.util.binding

import android.text.TextPaint
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.flaviofaria.kenburnsview.KenBurnsView
import com.flaviofaria.kenburnsview.RandomTransitionGenerator
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.ui.text.CountdownView
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.ScreenUtils
import com.briverex.ticker.util.extensions.gone
import com.briverex.ticker.util.extensions.invisible
import com.briverex.ticker.util.extensions.visible
import com.briverex.ticker.util.transformation.BlurTransformation
import com.briverex.ticker.util.getImage

object BindingAdapters {
    @JvmStatic
    @BindingAdapter("boolean2Visibility")
    fun bindBooleanVisibility(view: View, visible: Boolean) {
        // False makes the view invisible, which keeps its layout space, unlike bindTextOrHide,
        // which uses gone.
        if (visible) {
            view.visible()
        } else {
            view.invisible()
        }
    }

    @JvmStatic
    @BindingAdapter("expendedCardTitle")
    fun bindExpandedCardTitle(textView: TextView, moment: Moment) {
        val paint = TextPaint().also { it.textSize = ScreenUtils.spToPx(22f).toFloat() }
        val textLength = paint.measureText(moment.name)
        // The allowed width is the screen width minus 88dp on each side, measured with a paint at
        // 22sp.
        val permitLength = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(88f) - ScreenUtils.dpToPx(88f)

        if (textLength > permitLength) {
            val screeningName = StringBuilder(moment.name)

            // Characters are cut from the end of a copy until it fits. If 12 characters fit, the
            // newline goes after the 12th character of the full name. Only one break is inserted.
            while (paint.measureText(screeningName.toString()) > permitLength) {
                screeningName.deleteCharAt(screeningName.length - 1)
            }

            // break the full name where the shortened one ends
            textView.text = StringBuilder(moment.name).insert(screeningName.length, "\n").toString()
        } else {
            textView.text = moment.name
        }
    }

    @JvmStatic
    @BindingAdapter("momentDays")
    fun bindMomentDays(view: TextView, moment: Moment) {
        // The formatter picks among the today, since and until templates for this moment.
        val text = CountdownTextFormatter(view.context)
                .setMoment(moment)
                .setNowTemplateRes(R.string.count_list_today)
                .setSinceTemplateRes(R.string.count_list_since_inline)
                .setUntilTemplateRes(R.string.count_list_until_inline)
                .getTimingText()
        view.text = text
    }

    @JvmStatic
    @BindingAdapter("blurMomentImage")
    fun bindBlurMomentImage(imageView: ImageView, moment: Moment) {
        // The image is decoded at only 50×50 before BlurTransformation runs, so the blur works on
        // a tiny bitmap that is then stretched over the view.
        GlideApp.with(imageView)
                .asBitmap()
                .load(moment.getImage(imageView.context))
                .override(50, 50)
                .transform(BlurTransformation(5))
                .into(imageView)
    }

    @JvmStatic
    @BindingAdapter("momentImage")
    fun bindMomentImage(imageView: ImageView, moment: Moment) {
        // A cross-fade replaces the previous drawable instead of swapping it abruptly.
        GlideApp.with(imageView)
                .load(moment.getImage(imageView.context))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
    }

    @JvmStatic
    @BindingAdapter("moment")
    fun bindCountdownMoment(countdownView: CountdownView, moment: Moment) {
        countdownView.moment = moment
    }

    @JvmStatic
    @BindingAdapter("moment")
    fun bindKenBurnsMoment(imageView: KenBurnsView, moment: Moment) {
        // Each pan-and-zoom transition lasts 30 000 ms at constant speed.
        imageView.setTransitionGenerator(RandomTransitionGenerator(30_000, LinearInterpolator()))

        // The bitmap is capped at 800×500 so that the animated view does not hold a full-size
        // image.
        GlideApp.with(imageView)
                .asBitmap()
                .load(moment.getImage(imageView.context))
                .override(800, 500)
                .into(imageView)
    }

    @JvmStatic
    @BindingAdapter("textAndVisibility")
    fun bindTextOrHide(view: TextView, text: String?) {
        // Null or empty text uses gone, removing the view from layout. Otherwise the view is shown
        // before its text is set.
        if (text.isNullOrEmpty()) {
            view.gone()
        } else {
            view.visible()
            view.text = text
        }
    }
}
