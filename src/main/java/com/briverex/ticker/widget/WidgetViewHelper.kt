/*
 * Fills the preview bindings of the banner, blur and normal widget layouts from a Widget and the
 * moment it resolves to. Each update reads widget.realMoment, starts an asynchronous Glide load
 * into the image view where a picture is shown, and sets the countdown text through
 * CountdownTextFormatter. The banner and blur layouts share daysText and differ only in its since
 * and until templates.
 */
package com.briverex.ticker.widget

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.databinding.WidgetBannerBinding
import com.briverex.ticker.databinding.WidgetBlurBinding
import com.briverex.ticker.databinding.WidgetNormalBinding
import com.briverex.ticker.overlay.RoundedBackground
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.extensions.alphaOf
import com.briverex.ticker.util.extensions.getSourceDateTimeString
import com.briverex.ticker.util.getImage
import com.briverex.ticker.util.transformation.BlurTransformation
import com.briverex.ticker.util.transformation.ColorTintTransformation
import com.briverex.ticker.util.transformation.CenterCropTransform

/**
 * Draws the in-app previews of the widget layouts, the way WidgetTools draws the home-screen widgets.
 */
object WidgetViewHelper {

    private fun daysText(context: Context, moment: Moment, @StringRes since: Int, @StringRes until: Int) =
        CountdownTextFormatter(context).setMoment(moment)
            .setNowTemplateRes(R.string.count_list_today)
            .setSinceTemplateRes(since)
            .setUntilTemplateRes(until)
            .getTimingText()

    private fun setNote(view: TextView, note: String?) {
        // A null or empty note hides the view instead of leaving a blank line.
        view.visibility = if (TextUtils.isEmpty(note)) View.GONE else View.VISIBLE
        view.text = note
    }

    fun updateBannerWidget(context: Context, binding: WidgetBannerBinding, widget: Widget) {
        val moment = widget.realMoment
        // A 250x250 load, blurred with radius 5, which BlurTransformation halves to a 2-pixel box
        // half-width, and rounded with a 250-pixel corner radius.
        GlideApp.with(context).asBitmap().load(moment.getImage(context)).override(250, 250).centerCrop()
            .error(R.drawable.default_picture).placeholder(R.drawable.default_picture)
            .transform(BlurTransformation(5), RoundedCorners(250))
            .into(binding.imgMoment)
        binding.tvName.text = moment.name
        binding.tvDays.text = daysText(context, moment, R.string.count_list_since, R.string.count_list_until)
        binding.tvDate.text = moment.getSourceDateTimeString()
        // When imagePrimaryColor is -1 the line keeps the colour from its layout.
        if (moment.imagePrimaryColor != -1) {
            binding.verticalLine.setBackgroundColor(moment.imagePrimaryColor)
        }
        setNote(binding.tvNote, moment.note)
    }

    fun updateBlurWidget(context: Context, binding: WidgetBlurBinding, widget: Widget) {
        val moment = widget.realMoment
        // The binding's own expressions fill the name, date and note and colour them from its widget.
        binding.widget = widget
        val builder = GlideApp.with(context).asBitmap().load(moment.getImage(context))
            .override(widget.width, widget.height).centerCrop()
            .error(R.drawable.default_picture).placeholder(R.drawable.default_picture)
        val tint = ColorTintTransformation(widget.bgColor.alphaOf())
        // A blur radius of 0 skips BlurTransformation; any other value, even 1 or a negative one,
        // takes the second branch, where a halved radius below 1 only copies the bitmap. The tint
        // always runs last, and CenterCropTransform(15, 0) rounds 15-pixel corners with edge
        // colour 0, which is transparent, so no edge is drawn.
        val transformed = if (widget.blurRadius == 0) {
            builder.transform(CenterCropTransform(15, 0), tint)
        } else {
            builder.transform(BlurTransformation(widget.blurRadius), CenterCropTransform(15, 0), tint)
        }
        transformed.into(binding.imgMoment)
        binding.tvDays.text = daysText(context, moment, R.string.count_list_since_inline, R.string.count_list_until_inline)
        binding.tvDays.setTextColor(widget.textColor)
    }

    fun updateNormalWidget(context: Context, binding: WidgetNormalBinding, widget: Widget) {
        val moment = widget.realMoment
        // The binding colours the text from its widget.
        binding.widget = widget
        val background = RoundedBackground(context).apply {
            setRadius(widget.bgRadius.toFloat())
            color = widget.bgColor
        }
        // The normal layout shows no picture: its image view gets a bitmap rendered from the
        // widget's background radius and colour.
        binding.imgMoment.setImageBitmap(background.render())
        // All three templates switch together on whether the note is empty, and getText, unlike
        // the getTimingText used by daysText, also takes the widget's title and description sizes.
        val noNote = TextUtils.isEmpty(moment.note)
        binding.tvName.text = CountdownTextFormatter(context).setMoment(moment)
            .setSinceTemplateRes(if (noNote) R.string.count_widget_normal_since_without_note else R.string.count_widget_normal_since)
            .setNowTemplateRes(if (noNote) R.string.count_widget_normal_today_without_note else R.string.count_widget_normal_today)
            .setUntilTemplateRes(if (noNote) R.string.count_widget_normal_until_without_note else R.string.count_widget_normal_until)
            .setTitleSize(widget.titleSize)
            .setDescriptionSize(widget.descriptionSize)
            .getText()
    }
}
