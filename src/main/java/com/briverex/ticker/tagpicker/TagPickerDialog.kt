/*
 * Shows labels in a bottom sheet through a TagAdapter that holds no labels until replaceLabels
 * fills it. selectedLabels is the last confirmed selection, and each show copies it into the
 * adapter, so toggles made before a cancel are dropped. Confirm hands the adapter's selection to
 * the listener and keeps it as selectedLabels.
 */
package com.briverex.ticker.tagpicker

import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.bean.Label

class TagPickerDialog(
        context: BaseActivity,
        var selectedLabels: List<Label>,
        var listener: TagSelectListener? = null)
    : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    val activity: BaseActivity = context

    private val recyclerView: RecyclerView
    var adapter: TagAdapter


    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pick_tags, null)
        recyclerView = view.findViewById(com.example.countdown.R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = TagAdapter(activity, mutableListOf(), this)
        // Copies into the adapter's own list, so toggles don't change the list passed in.
        adapter.selectedLabels.addAll(selectedLabels)
        recyclerView.adapter = adapter


        // The view with id btn_edit_label serves as the OK button and btn_add_tag as Cancel.
        val btnConfirm = view.findViewById<MaterialButton>(R.id.btn_edit_label)
        val btnCancel = view.findViewById<MaterialButton>(R.id.btn_add_tag)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = activity.getString(R.string.select_tag)

        btnConfirm.text = activity.getString(android.R.string.ok)
        btnConfirm.icon = ContextCompat.getDrawable(activity, R.drawable.ic_check_white_24dp)
        btnCancel.text = activity.getString(android.R.string.cancel)
        btnCancel.icon = ContextCompat.getDrawable(activity, R.drawable.ic_close_white_24dp)

        btnCancel.setOnClickListener {
            dismiss()
        }

        btnConfirm.setOnClickListener {
            listener?.onLabelsSelected(adapter.selectedLabels)
            selectedLabels = adapter.selectedLabels
            dismiss()
        }

        setContentView(view)
    }

    /**
     * Replaces the label rows in place but leaves the selection as it is, so selected labels
     * missing from the new list stay selected.
     */
    fun replaceLabels(labels: List<Label>) {
        adapter.labels.clear()
        adapter.labels.addAll(labels)
        adapter.notifyDataSetChanged()
    }


    override fun show() {
        super.show()
        // A fresh copy on each show restores the last confirmed selection, and the setter redraws
        // every row.
        adapter.selectedLabels = selectedLabels.toMutableList()
        recyclerView.adapter = adapter
    }

    interface TagSelectListener {
        fun onLabelsSelected(labels: List<Label>)
    }

}
