/*
 * Renders widget previews in a list, choosing one of five data-binding layouts for each item by
 * its view type. getItemViewType maps mini widgets to a mini or transparent-mini type and leaves
 * other widgets at their own layout type. onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder casts back to it, so these when blocks must stay in step. Binding fills the
 * layout, either through WidgetViewHelper or directly for the mini types. It then sizes the item
 * to the widget, scaled down to fit the screen, and forwards taps to the optional listener.
 */
package com.briverex.ticker.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.R
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.util.LayoutType
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.databinding.WidgetBannerBinding
import com.briverex.ticker.databinding.WidgetBlurBinding
import com.briverex.ticker.databinding.WidgetMiniBinding
import com.briverex.ticker.databinding.WidgetMiniTransparentBinding
import com.briverex.ticker.databinding.WidgetNormalBinding
import com.briverex.ticker.overlay.RoundedBackground
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.ScreenUtils
import com.briverex.ticker.util.extensions.alphaOf
import com.briverex.ticker.util.extensions.withAlpha
import com.briverex.ticker.widget.WidgetViewHelper

class WidgetListAdapter(
	private val context: Context,
	val widgets: List<Widget>,
	val listener: OnWidgetClickListener? = null
) : RecyclerView.Adapter<WidgetListAdapter.WidgetViewHolder>() {

	private val layoutInflater: LayoutInflater

	init {
		layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
	}

	interface OnWidgetClickListener {
		fun onWidgetClick(widget: Widget)
	}

	open class WidgetViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

	override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
		val widget = widgets[position]
		/**
		 * realMoment is dereferenced with !! only in the two mini branches, so mini widgets must
		 * have a moment.
		 */
		val moment = widget.realMoment

		val binding: ViewDataBinding
		/**
		 * Switches on the holder's view type rather than on the widget, so each cast matches the
		 * binding created in onCreateViewHolder.
		 */
		when (holder.itemViewType) {
			LayoutType.BANNER -> {
				binding = holder.binding as WidgetBannerBinding
				WidgetViewHelper.updateBannerWidget(context, binding, widget)
			}
			LayoutType.BLUR -> {
				binding = holder.binding as WidgetBlurBinding
				WidgetViewHelper.updateBlurWidget(context, binding, widget)
			}
			LayoutType.MINI -> {
				binding = holder.binding as WidgetMiniBinding
				binding.widget = widget

				val miniTextFormatter = CountdownTextFormatter(context)
					.setMoment(moment!!)
					.setUntilTemplateRes(R.string.count_widget_mini_until)
					.setNowTemplateRes(R.string.count_widget_mini_today)
					.setSinceTemplateRes(R.string.count_widget_mini_since)
					.setAbbreviateUnits(true)
					.setShortUnits(true)

				binding.tvDays.text = miniTextFormatter.getText()

				val topBackground = RoundedBackground(context, true)
				topBackground.width = widget.width
				// The title strip is as tall as the title size plus 10, treated as dp and
				// converted to pixels.
				topBackground.height = ScreenUtils.dpToPx(widget.titleSize.toFloat() + 10)

				// The radius scales with the width and is capped at the strip height. For example,
				// width 300 and ratio 0.1 give 30, but a 28px strip caps it at 28.
				var cornerRadius = widget.width * widget.bgRadiusRatio

				if (cornerRadius > topBackground.height) cornerRadius =
					topBackground.height.toFloat()

				// Clears all corners first and then rounds only the top two, so the strip meets
				// the body below with square edges.
				topBackground.setRadius(0f)
				topBackground.topLeftRadius = cornerRadius
				topBackground.topRightRadius = cornerRadius
				topBackground.color = widget.bgColor

				val bottomBackground = RoundedBackground(context, true)
				bottomBackground.setRadius(0f)
				bottomBackground.bottomRightRadius = cornerRadius
				bottomBackground.bottomLeftRadius = cornerRadius
				bottomBackground.width = widget.width
				bottomBackground.height = widget.height
				// The body is white with the same alpha as the widget background, so its
				// transparency matches the title strip.
				bottomBackground.color = Color.WHITE.withAlpha(widget.bgColor.alphaOf())

				binding.tvTitle.background = topBackground.toDrawable()
				binding.tvDays.background = bottomBackground.toDrawable()
			}
			LayoutType.MINI_TRANSPARENT -> {
				binding = holder.binding as WidgetMiniTransparentBinding
				binding.widget = widget

				binding.tvDays.text = CountdownTextFormatter(context)
					.setMoment(moment!!)
					.setUntilTemplateRes(R.string.count_widget_mini_until)
					.setNowTemplateRes(R.string.count_widget_mini_today)
					.setSinceTemplateRes(R.string.count_widget_mini_since)
					.setAbbreviateUnits(true)
					.setShortUnits(true)
					.getText()
			}
			else -> {
				binding = holder.binding as WidgetNormalBinding
				WidgetViewHelper.updateNormalWidget(context, binding, widget)
			}
		}

		val horizontalPadding = ScreenUtils.dpToPx(16.0f)
		/**
		 * Keeps 80dp of the screen width free beside each item.
		 */
		val maxWidth: Int = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(80.0f)

		val layoutWidth: Int = widget.width
		var layoutHeight = horizontalPadding + widget.height

		var width = layoutWidth
		var height = layoutHeight

		// Scale wide widgets down to fit the screen, keeping their aspect ratio
		if (layoutWidth > maxWidth) {
			width = maxWidth
			// Example: a widget 1000 wide with a layout height of 516 and a maxWidth of 800
			// becomes 800 by 412.
			height =
				(width.toFloat() / layoutWidth.toFloat() * layoutHeight).toInt()
		}

		val params = RecyclerView.LayoutParams(width, height)
		/**
		 * There is no bottom margin, because the next item's top margin provides the gap.
		 */
		params.setMargins(horizontalPadding, horizontalPadding, horizontalPadding, 0)
		binding.root.layoutParams = params

		holder.itemView.setOnClickListener{
			listener?.onWidgetClick(widget)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
		val binding = when (viewType) {
			LayoutType.BANNER -> WidgetBannerBinding.inflate(LayoutInflater.from(context), parent, false)
			LayoutType.BLUR -> WidgetBlurBinding.inflate(LayoutInflater.from(context), parent, false)
			LayoutType.MINI -> WidgetMiniBinding.inflate(LayoutInflater.from(context), parent, false)
			LayoutType.MINI_TRANSPARENT -> WidgetMiniTransparentBinding.inflate(
				LayoutInflater.from(
					context
				), parent, false
			)
			else -> WidgetNormalBinding.inflate(LayoutInflater.from(context), parent, false)
		}
		return WidgetViewHolder(binding)
	}

	override fun getItemCount(): Int {
		return widgets.size
	}

	// Mini widgets use view type 11, or 12 when their background is transparent
	override fun getItemViewType(position: Int): Int {
		val widget = widgets[position]
		if (widget.type == WidgetType.MINI) {
			if (widget.isBgTransparent) {
				return LayoutType.MINI_TRANSPARENT
			}
			return LayoutType.MINI
		}
		// Any layout type other than banner, blur or the mini types falls to the normal binding in
		// the other two methods.
		return widget.layoutType
	}

}
