/*
 * Backs the label list: three built-in entries (all, countdown, counting) followed by the user's
 * labels, each row showing a count of matching moments. Outside edit mode a tap updates
 * selectedLabels and reports it to the listener; in edit mode the built-ins are dropped and rows
 * offer delete and rename. The built-ins live in the companion, shared by every instance, and each
 * new adapter rewrites their ids and names from resources. Whenever edit mode is off, positions 0
 * to 2 hold the built-ins, which the insert and remove notifications rely on.
 */
package com.briverex.ticker.tagpicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.bean.Label
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.databinding.ItemLabelBinding
import com.briverex.ticker.util.AnalyticsEvents
import com.briverex.ticker.util.extensions.gone
import com.briverex.ticker.util.extensions.visible
import kotlin.math.abs

class LabelSettingsAdapter(
    val activity: BaseActivity,
    val listener: TagPickerSheet.TagPickerListener? = null
) : RecyclerView.Adapter<LabelSettingsAdapter.LabelViewHolder>() {

    /**
     * Built-ins use ids 0, -1 and -2; the binding code treats any id above zero as a user label.
     */
    companion object {
        const val ALL_ID: Long = 0
        const val COUNTDOWN_ID = -1L
        const val COUNTING_ID = -2L

        // Built-in filter entries shown before the user's own labels
        var allLabel = Label("全部", ALL_ID)
        var countdownLabel = Label("倒计时", COUNTDOWN_ID)
        var countingLabel = Label("正计时", COUNTING_ID)

        var presetLabels = arrayListOf(allLabel, countdownLabel, countingLabel)
    }

    /**
     * Indexed by the absolute value of a built-in id: 0 for all, 1 for countdown, 2 for counting.
     */
    private val iconResIds = intArrayOf(
        R.drawable.ic_done_all_grey_700_24dp,
        R.drawable.ic_history_grey_700_24dp,
        R.drawable.ic_access_time_grey_600_24dp
    )

    /**
     * Runs before the labels property below is initialized, so the second init block adds entries
     * that already carry localized names.
     */
    init {
        allLabel.id = ALL_ID
        countingLabel.id = COUNTING_ID
        countdownLabel.id = COUNTDOWN_ID
        allLabel.name = activity.getString(R.string.all)
        countingLabel.name = activity.getString(R.string.counting)
        countdownLabel.name = activity.getString(R.string.countdown)
        presetLabels = arrayListOf(allLabel, countdownLabel, countingLabel)
    }

    val labels = mutableListOf<Label>()
    var selectedLabels: MutableList<Label> = mutableListOf()

    /**
     * Turning on removes the three built-ins from the front; turning off puts them back at 0 to 2.
     * The early return on an unchanged value keeps them from being removed or added twice.
     */
    var editMode: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            if (value) {
                labels.removeAll(presetLabels)
                notifyItemRangeRemoved(0, 3)
                notifyItemRangeChanged(0, labels.size)
            } else {
                labels.addAll(0, presetLabels)
                notifyItemRangeInserted(0, 3)
                notifyItemRangeChanged(0, labels.size)
            }
        }

    init {
        labels.addAll(presetLabels)
    }

    override fun getItemCount(): Int {
        return labels.size
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * Appends after the built-ins and existing labels.
     */
    fun addLabel(label: Label) {
        labels.add(label)
        notifyItemInserted(labels.size - 1)
    }

    fun removeLabel(label: Label) {
        val index = labels.indexOf(label)
        if (index > -1) {
            labels.remove(label)
            notifyItemRemoved(index)
        }
    }

    /**
     * Built-ins are prepended only outside edit mode, matching the layout the editMode setter
     * keeps.
     */
    fun replaceLabels(realLabels: List<Label>) {
        labels.clear()
        if (!editMode) {
            labels.addAll(presetLabels)
        }
        labels.addAll(realLabels)
        notifyDataSetChanged()
    }

    class LabelViewHolder(val binding: ItemLabelBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        val binding = holder.binding
        val label = labels[position]
        /**
         * Each clickable view carries its label, so handlers read it from the view rather than
         * from a captured position.
         */
        holder.itemView.tag = label
        binding.imgDelete.tag = label
        binding.imgCheck.tag = label
        binding.imgEdit.tag = label
        binding.editMode = editMode
        binding.tvTag.text = label.name
        val selected = selectedLabels.any {
            it.id == label.id
        }

        /**
         * User labels count only moments without deleteAt: three moments with one deleted shows
         * the name with 2 through the tag_label format, while 0 shows the bare name.
         */
        if (label.id > 0) {
            binding.imgIcon.setImageResource(R.drawable.ic_tag_outline)
            val moments = label.moments.count { it.deleteAt == null }
            if (moments > 0) {
                binding.tvTag.text = String.format(activity.getString(R.string.tag_label), label.name, moments)
            } else {
                binding.tvTag.text = label.name
            }
        } else {
            // Countdown id -1 uses icon 1 and getUpcoming, counting id -2 uses icon 2 and
            // getPassed, and all uses icon 0 and countActive.
            binding.imgIcon.setImageResource(iconResIds[abs(label.id).toInt()])
            val size = when (label.id) {
                COUNTDOWN_ID -> MomentDao.getUpcoming().size
                COUNTING_ID -> MomentDao.getPassed().size
                else -> { MomentDao.countActive().toInt() }
            }
            if (size > 0) {
                binding.tvTag.text = String.format(activity.getString(R.string.tag_label), label.name, size)
            } else {
                binding.tvTag.text = label.name
            }
        }

        /**
         * The check mark stays hidden in edit mode even for selected labels.
         */
        if (selected && !editMode) {
            binding.imgCheck.visible()
        } else {
            binding.imgCheck.gone()
        }

        if (editMode) {
            // A row bound before edit mode keeps its selection listener unless it is removed.
            holder.itemView.setOnClickListener(null)
            binding.imgDelete.setOnClickListener {
                val tagged = it.tag as Label
                AlertDialog.Builder(activity).setTitle(
                    String.format(
                        activity.getString(R.string.dialog_title_remove_tag),
                        tagged.name
                    )
                )
                    .setMessage(activity.getString(R.string.dialog_content_remove_tag))
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        AnalyticsEvents.trackDeleteLabel(activity, label)
                        // Only reports the deletion; the row stays until the caller removes it,
                        // for example with removeLabel.
                        listener?.onLabelDelete(label)
                    }.setNegativeButton(android.R.string.cancel, null).show()
            }
            binding.imgEdit.setOnClickListener {
                val tagged = it.tag as Label
                // Opens the rename dialog prefilled with this row's label.
                AddTagDialog(activity, tagged).show()
            }
        } else {
            holder.itemView.setOnClickListener {
                val tagged = it.tag as Label
                // A preset entry is an exclusive choice; user labels toggle on and off
                if (tagged == allLabel || tagged == countdownLabel || tagged == countingLabel) {
                    selectedLabels.clear()
                    selectedLabels.add(tagged)
                } else {
                    // Example: with user labels 5 and 7 selected, tapping all leaves [all];
                    // tapping 5 then drops the built-in and gives [5], and tapping 5 again leaves
                    // the selection empty.
                    selectedLabels.removeAll(presetLabels)
                    // User labels are matched by id, not by instance.
                    val find = selectedLabels.indexOfFirst {
                        it.id == tagged.id
                    }
                    if (find > -1)
                        selectedLabels.removeAt(find)
                    else selectedLabels.add(tagged)
                }
                listener?.onLabelsChanged(selectedLabels)
                // Rebinds every row, since any row's check mark may have changed.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        // Inflated without a parent view.
        val binding =
            ItemLabelBinding.inflate(LayoutInflater.from(parent.context))
        return LabelViewHolder(binding)
    }
}
