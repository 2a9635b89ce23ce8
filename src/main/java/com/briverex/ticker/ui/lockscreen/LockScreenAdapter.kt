/*
 * Binds Moment items into card views for the lock-screen stack. The items live in a private list
 * that the activity either replaces wholesale or rotates by one after each swipe. Countdown
 * updates start for holders attached at layout position 0 or 1, and stop for other positions and
 * for recycled holders.
 */
package com.briverex.ticker.ui.lockscreen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.extensions.getTargetTimeString
import com.briverex.ticker.util.getImage

class LockScreenAdapter : RecyclerView.Adapter<MomentViewHolder>() {

    private val datas = ArrayList<Moment>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MomentViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_lock_screen_moment, parent, false)
        return MomentViewHolder(view)
    }

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: MomentViewHolder, position: Int) {
        val moment = datas[position]
        GlideApp.with(holder.albumImage).asBitmap()
            .load(moment.getImage(holder.albumImage.context))
            .into(holder.albumImage)
        holder.dateText.text = moment.getTargetTimeString(true)
        holder.nameText.text = moment.name
        holder.countdownView.moment = moment
    }

    override fun onViewAttachedToWindow(holder: MomentViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only the front card and the one directly behind it run countdown updates on attach.
        if (holder.layoutPosition == 0 || holder.layoutPosition == 1) {
            holder.countdownView.startUpdates()
        } else {
            holder.countdownView.stopUpdates()
        }
    }

    override fun onViewRecycled(holder: MomentViewHolder) {
        super.onViewRecycled(holder)
        holder.countdownView.stopUpdates()
    }

    /**
     * Copies into the adapter's own list, so the later rotations in cycleNextMoment do not reorder
     * the caller's list.
     */
    fun replaceMoments(data: List<Moment>) {
        datas.clear()
        datas += data
        notifyDataSetChanged()
    }

    /**
     * Rotates by one, for example [A, B, C] becomes [B, C, A] with notifications for removal at 0
     * and insertion at 2, and B is returned. An empty list throws at removeAt(0).
     */
    fun cycleNextMoment(): Moment {
        val moment = datas.removeAt(0)
        notifyItemRemoved(0)
        datas += moment
        notifyItemInserted(datas.size - 1)
        return datas[0]
    }

}
