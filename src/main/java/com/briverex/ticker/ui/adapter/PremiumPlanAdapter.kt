/*
 * Lists premium plans as rows with a checkbox icon and a styled price, and keeps a single
 * selection that callers read through selectedPlan. The selection starts at the first plan.
 * Tapping a row stores that row's position, taken from its tag, as the selection, then redraws
 * every row so that only the selected row shows the marked icon.
 */
package com.briverex.ticker.ui.adapter

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.api.result.PremiumPlan
import com.briverex.ticker.util.extensions.gone
import com.briverex.ticker.util.extensions.visible

class PremiumPlanAdapter(
	private val context: BaseActivity,
	val premiumPlans: List<PremiumPlan>,
) : RecyclerView.Adapter<PremiumPlanAdapter.PremiumPlanViewHolder>() {

	open class PremiumPlanViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
		var contentText: TextView = rootView.findViewById(R.id.tv_content)
		var imageView: ImageView = rootView.findViewById(R.id.img)
		var backgroundView: View = rootView.findViewById(R.id.bg)
	}

	private val inflater = LayoutInflater.from(context)
	private var selectedIndex = 0

	/**
	 * Throws when premiumPlans is empty, because selectedIndex starts at 0.
	 */
	val selectedPlan get() = premiumPlans[selectedIndex]

	override fun onBindViewHolder(holder: PremiumPlanViewHolder, position: Int) {
		val plan = premiumPlans[position]

		val contentBuilder = SpannableStringBuilder("")

		val fee = "${plan.fee}"

		// The currency sign is sized at 12dp and the fee at 18dp. For a fee of 30 the text is ¥30,
		// and the two spans below cover the last two characters, which are the fee digits.
		contentBuilder.append("¥", AbsoluteSizeSpan(12, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
		contentBuilder.append(fee, AbsoluteSizeSpan(18, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

		contentBuilder.setSpan(
			StyleSpan(Typeface.BOLD),
			contentBuilder.length - fee.length,
			contentBuilder.length,
			Spanned.SPAN_INCLUSIVE_EXCLUSIVE
		)
		contentBuilder.setSpan(
			ForegroundColorSpan(0xFFFFBE00.toInt()),
			contentBuilder.length - fee.length,
			contentBuilder.length,
			Spanned.SPAN_INCLUSIVE_EXCLUSIVE
		)

		val suffix = "/${plan.duration}"
		// Removes every 一 character from the duration, then appends the "/" suffix at 12dp after
		// the price.
		contentBuilder.append(
			suffix.replace("一", ""),
			AbsoluteSizeSpan(12, true),
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		holder.contentText.text = contentBuilder

		// The tag is rewritten on each bind, so a recycled view reports the position it currently
		// shows.
		holder.rootView.tag = position
		holder.rootView.setOnClickListener {
			selectedIndex = it.tag.toString().toInt()
			notifyDataSetChanged()
		}

		if (selectedIndex == position) {
			holder.imageView.setImageResource(R.drawable.ic_checkbox_marked_circle)
		} else {
			holder.imageView.setImageResource(R.drawable.ic_checkbox_blank_circle_outline)
		}

		// Only the final row hides its background view, for example the third row of three plans.
		// All other rows show it.
		if (position == premiumPlans.size - 1) {
			holder.backgroundView.gone()
		} else {
			holder.backgroundView.visible()
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PremiumPlanViewHolder {
		val view: View = inflater.inflate(R.layout.item_premium_plan, parent, false)
		return PremiumPlanViewHolder(view)
	}

	override fun getItemCount(): Int {
		return premiumPlans.size
	}

	override fun getItemId(position: Int): Long {
		return premiumPlans[position].id
	}

	override fun getItemViewType(position: Int): Int {
		return 0
	}
}
