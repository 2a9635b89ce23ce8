/*
 * Shows active moments as cards with a name, a countdown text and a small blurred image, and
 * reports card taps to an optional listener. The moments are read from MomentDao once, when the
 * adapter is built. Each bind stores its moment on the view holder and puts the holder in the item
 * view's tag. The click handler reads the holder back from that tag, so it always sees the moment
 * from the latest bind.
 */
package com.briverex.ticker.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.getImage
import com.briverex.ticker.util.transformation.BlurTransformation

class OverlapItemAdapter(
	private val context: Context,
	val onMomentClickListener: OnMomentClickListener? = null,
) : RecyclerView.Adapter<OverlapItemAdapter.ViewHolder>() {

	private val inflater = LayoutInflater.from(context)
	/**
	 * Read only at construction. Positions and ids below index into this list, so a later change
	 * in storage needs a new adapter.
	 */
	private val moments = MomentDao.getActiveByCreateAt()

	interface OnMomentClickListener{
		fun onMomentClick(moment: Moment)
	}

	inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
		var daysView: TextView = rootView.findViewById(com.example.countdown.R.id.tv_days)
		var nameView: TextView = rootView.findViewById(R.id.tv_name)
		var imageView: ImageView = rootView.findViewById(R.id.iv_moment)
		lateinit var moment: Moment
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val moment = moments[position]
		holder.nameView.text = moment.name

		// Supplies templates for the today, since and until cases. The formatter itself decides
		// which one applies to the moment.
		val contentFormatter = CountdownTextFormatter(context)
			.setMoment(moment)
			.setNowTemplateRes(R.string.count_list_today)
			.setSinceTemplateRes(R.string.count_list_since_inline)
			.setUntilTemplateRes(R.string.count_list_until_inline)

		var request = GlideApp.with(holder.imageView)
			.asBitmap()
			.load(moment.getImage(context))

		holder.moment = moment
		holder.nameView.text = moment.name
		holder.daysView.text = contentFormatter.getTimingText()

		// Decodes at 100 by 50 and then blurs, so only a small bitmap is loaded and processed for
		// each card.
		request.override(100, 50)
			.transform(BlurTransformation(5))
			.into(holder.imageView)

		holder.itemView.tag = holder
		holder.itemView.setOnClickListener {
			val holder = it.getTag() as ViewHolder
			onMomentClickListener?.onMomentClick(holder.moment)
		}
	}



	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view: View = inflater.inflate(R.layout.item_overlap_moment, parent, false)
		return ViewHolder(view)
	}

	override fun getItemCount(): Int {
		return moments.size
	}

	/**
	 * Returns the stored moment id. RecyclerView uses it only when stable ids are enabled, and
	 * this adapter does not enable them itself.
	 */
	override fun getItemId(position: Int): Long {
		return moments[position].id
	}

	override fun getItemViewType(position: Int): Int {
		return 0
	}
}
