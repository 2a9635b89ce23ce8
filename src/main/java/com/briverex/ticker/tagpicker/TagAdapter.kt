/*
 * Feeds the tag picker's list. Row 0 opens AddTagDialog and dismisses the owning TagPickerDialog,
 * and each later row shows one label with a check mark when selected. selectedLabels holds the
 * selection, matched by label id. A click toggles a label and redraws only its row, while
 * assigning a whole new list redraws every row.
 */
package com.briverex.ticker.tagpicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.bean.Label
import com.briverex.ticker.util.extensions.gone

class TagAdapter(val mContext: BaseActivity, var labels: MutableList<Label>,
                 val mDialog: TagPickerDialog)
    : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    /**
     * Only reassignment notifies; adding or removing in place leaves bound rows unchanged until
     * they are notified separately.
     */
    var selectedLabels: MutableList<Label> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private fun containsLabel(label: Label): Boolean {
        return selectedLabels.any { it.id == label.id }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_label, null)
        return TagViewHolder(view)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // The first row is the "add new tag" entry, labels follow it
        if (position == 0) {
            holder.check.gone()
            holder.title.text = mContext.getString(R.string.add_new_tag)
            holder.prefix.setImageResource(R.drawable.anim_tag_plus_outline)

            holder.itemView.setOnClickListener {
                AddTagDialog(mContext).show()
                mDialog.dismiss()
            }

        } else {
            // Shift by one for the add row: position 3 shows labels[2].
            val label = labels[position - 1]
            // The listener reads the label back from the view's tag, so a recycled view acts on
            // the label last bound to it.
            holder.itemView.tag = label
            holder.title.text = label.name
            holder.check.setImageResource(R.drawable.ic_check_white_24dp)
            holder.prefix.setImageResource(R.drawable.ic_tag_outline)

            if (containsLabel(label)) {
                holder.check.visibility = View.VISIBLE
            } else {
                // INVISIBLE, unlike gone, keeps the check's space in the layout.
                holder.check.visibility = View.INVISIBLE
            }
            holder.itemView.setOnClickListener {
                val tag = it.tag as Label
                // By id, as containsLabel: a preselected label is another object than its row's.
                if (containsLabel(tag)) {
                    selectedLabels.removeAll { it.id == tag.id }
                } else {
                    selectedLabels.add(tag)
                }
                // The label's row is its index plus one for the add row, so index 2 redraws row 3.
                notifyItemChanged(labels.indexOf(tag) + 1)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * One row more than labels, so an empty list still shows the add row.
     */
    override fun getItemCount() = labels.size + 1

    class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_tag)
        val prefix: ImageView = view.findViewById(R.id.img_prefix)
        val check: ImageView = view.findViewById(R.id.img_check)
    }

}
