package com.briverex.ticker.ui.lockscreen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.extensions.getTargetTimeString
import com.briverex.ticker.util.getImageOrDefault

/**
 * Owns its own list of moments. The first item is the top card of the stack.
 */
class LockScreenAdapter : RecyclerView.Adapter<LockScreenViewHolder>() {

    private val datas = ArrayList<Moment>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LockScreenViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_lock_screen_moment, parent, false)
        return LockScreenViewHolder(view)
    }

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: LockScreenViewHolder, position: Int) {
        val moment = datas[position]
        GlideApp.with(holder.albumView).asBitmap()
            .load(getImageOrDefault(moment, holder.albumView.context))
            .into(holder.albumView)
        holder.tvDate.text = moment.getTargetTimeString(true)
        holder.tvName.text = moment.name
        holder.countdownView.setMoment(moment)
    }

    override fun onViewAttachedToWindow(holder: LockScreenViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only layout positions 0 and 1 run countdown updates. Every other attached card is
        // stopped.
        if (holder.layoutPosition == 0 || holder.layoutPosition == 1) {
            holder.countdownView.startUpdates()
        } else {
            holder.countdownView.stopUpdates()
        }
    }

    /**
     * Stops updates so a recycled holder does not keep ticking for its old moment.
     */
    override fun onViewRecycled(holder: LockScreenViewHolder) {
        super.onViewRecycled(holder)
        holder.countdownView.stopUpdates()
    }

    fun replaceMoments(data: List<Moment>) {
        datas.clear()
        // Copies the elements, so later changes to the caller's list are not seen until the next
        // call.
        datas += data
        notifyDataSetChanged()
    }

    /**
     * Rotates the front card to the back. For example, [A, B, C] becomes [B, C, A] and B is
     * returned. On an empty list removeAt(0) throws.
     */
    fun cycleNextMoment(): Moment {
        val moment = datas.removeAt(0)
        notifyItemRemoved(0)
        datas += moment
        notifyItemInserted(datas.size - 1)
        return datas[0]
    }

}
