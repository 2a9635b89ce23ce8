/*
 * Shows a bottom sheet with the label list, an add button and an edit toggle. An adapter must be
 * given through setAdapter before the toggle is pressed, the sheet is shown or dismissed, since
 * those paths read labelAdapter. Edit mode switches the adapter, title and buttons together, and
 * dismissing always returns to selection mode.
 */
package com.briverex.ticker.tagpicker

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.bean.Label

class TagPickerSheet(val activity: BaseActivity) :
    BottomSheetDialog(
        activity,
        R.style.BottomSheetDialog
    ) {
    val contentView: View =
        LayoutInflater.from(activity).inflate(R.layout.dialog_pick_tags, null)

    val editLabelButton = contentView.findViewById<MaterialButton>(R.id.btn_edit_label)
    val addTagButton = contentView.findViewById<MaterialButton>(R.id.btn_add_tag)
    val titleView = contentView.findViewById<TextView>(R.id.tv_title)
    private val recyclerView: RecyclerView = contentView.findViewById(com.example.countdown.R.id.recycler_view)

    init {
        recyclerView.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Opens the dialog with no label, so it adds one.
        addTagButton.setOnClickListener {
            AddTagDialog(activity).show()
        }
        editLabelButton.setOnClickListener {
            setEditMode(!labelAdapter.editMode)
        }
        setContentView(contentView)
        setOnDismissListener {
            setEditMode(false)
        }
    }

    /**
     * Keeps the adapter's mode, button text, add-button visibility and title in step; the hidden
     * add button still takes its space.
     */
    private fun setEditMode(editMode: Boolean) {
        labelAdapter.editMode = editMode
        if (editMode) {
            editLabelButton.text = activity.getString(android.R.string.cancel)
            addTagButton.visibility = View.INVISIBLE
            titleView.text = activity.getString(R.string.edit_label)
        } else {
            editLabelButton.text = activity.getString(R.string.edit_label)
            addTagButton.visibility = View.VISIBLE
            titleView.text = activity.getString(R.string.select_tag)
        }
    }

    fun setAdapter(adapter: LabelSettingsAdapter) {
        return recyclerView.setAdapter(adapter)
    }

    val labels = mutableListOf<Label>()

    /**
     * Read from the list on each access; fails if no LabelSettingsAdapter has been set.
     */
    val labelAdapter: LabelSettingsAdapter
        get() = recyclerView.adapter as LabelSettingsAdapter

    /**
     * Repeated calls while showing do nothing. The adapter receives this sheet's labels list
     * itself, so its toggles change labels as well.
     */
    override fun show() {
        if (!this.isShowing) {
            super.show()
            labelAdapter.selectedLabels = labels
        }
    }

    /**
     * Refills the list in place, so an adapter already holding it sees the new contents.
     */
    fun replaceLabels(label: List<Label>) {
        labels.clear()
        labels.addAll(label)
    }

    /**
     * onLabelsChanged receives the adapter's live selection list.
     */
    interface TagPickerListener {
        fun onLabelsChanged(label: List<Label>)
        fun onLabelDelete(label: Label)
    }
}
