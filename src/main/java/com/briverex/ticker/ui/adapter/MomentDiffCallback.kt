/*
 * Compares an old and a new list of moments for DiffUtil. Rows are matched by id, and a matched
 * row counts as unchanged only when every field compared below is equal, including its expanded
 * state.
 */
package com.briverex.ticker.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.briverex.ticker.bean.Moment

class MomentDiffCallback(val old: List<Moment>, val newData: List<Moment>) : DiffUtil.Callback() {


    override fun getOldListSize(): Int {
        return old.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition].id == newData[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldMoment = old[oldItemPosition]
        val newMoment = newData[newItemPosition]
        // A field left out of this comparison will not cause a rebind when it is the only thing
        // that changed, so each newly displayed field needs a check here.
        return oldMoment.name == newMoment.name
               && oldMoment.note == newMoment.note
               && oldMoment.dateType == newMoment.dateType
               && oldMoment.targetDate == newMoment.targetDate
               && oldMoment.image == newMoment.image
               && oldMoment.isExpanded == newMoment.isExpanded
               && oldMoment.countdownFormatType == newMoment.countdownFormatType
               && oldMoment.time == newMoment.time
    }
}
