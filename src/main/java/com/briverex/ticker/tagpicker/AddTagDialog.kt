/*
 * Shows a dialog that either creates a new label or renames the one passed in. Construction
 * inflates the name field, chooses title and prefill by whether a label was given, wires both
 * buttons and sizes the window. The OK handler normalizes and checks the name, then saves the
 * label, records analytics and passes the saved label to the listener.
 */
package com.briverex.ticker.tagpicker

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.briverex.ticker.R
import com.briverex.ticker.bean.Label
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.util.AnalyticsEvents
import com.orhanobut.logger.Logger

/**
 * With a null label the dialog is in add mode; the OK handler then creates the Label, so after a
 * save this property points to the stored label.
 */
class AddTagDialog(
    context: Context,
    var label: Label? = null,
    var listener: OnLabelChangedListener? = null
) :
    AlertDialog(context, R.style.AlertDialogTheme) {
    private var nameInput: EditText

    fun clearName() {
        nameInput.setText("")
    }

    /**
     * Cancel handler that does nothing itself; closing comes from AlertDialog's default button
     * handling.
     */
    private class NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }

    }

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_add_tag, null)
        nameInput = inflate.findViewById(R.id.editTagName)
        // Edit mode prefills the field with the current name; the id is only logged.
        if (label == null) {
            this.setTitle(context.getString(R.string.add_tag))
        } else {
            setTitle(context.getString(R.string.edit_label))
            nameInput.setText(label!!.name)
            Logger.i(label!!.id.toString())
        }

        setButton(
            BUTTON_POSITIVE,
            context.getString(android.R.string.ok),
            DialogInterface.OnClickListener { _, _ ->
                // Label names are stored without any spaces
                val newName = nameInput.text.toString().trim().replace(" ", "")
                // Example: "  my tag " trims to "my tag" and becomes "mytag"; input of only spaces
                // ends up empty and is rejected here before anything is saved.
                if (newName.isEmpty()) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.err_empty_tag_name),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@OnClickListener
                }
                // Runs on the normalized name, so "my tag" collides with an existing "mytag".
                if (LabelDao.existsByName(newName)) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.label_exists),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@OnClickListener
                }
                // A Label is created only after both checks pass, so rejected input leaves the
                // dialog in add mode.
                if (label == null) {
                    label = Label()
                    AnalyticsEvents.trackAddLabel(context, newName)
                } else {
                    val oldName = label!!.name
                    AnalyticsEvents.trackEditLabel(context, oldName, newName)
                }
                label!!.name = newName
                // Every save, new or edited, clears the synced flag.
                label!!.synced = false
                LabelDao.save(label!!)
                listener?.onLabelChanged(label!!)
                dismiss()
            })
        setButton(
            BUTTON_NEGATIVE,
            context.getString(android.R.string.cancel),
            NoOpClickListener()
        )
        setView(inflate)
        nameInput.requestFocus()
        // Full-width, content-height window centred on screen, with the keyboard shown on open and
        // the layout panned when it appears.
        window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
            window.setGravity(Gravity.CENTER)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    interface OnLabelChangedListener {
        fun onLabelChanged(label: Label)
    }
}
