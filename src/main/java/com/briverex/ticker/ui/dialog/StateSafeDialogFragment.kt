/*
 * Hosts a ProgressDialog in a DialogFragment that tracks whether it is showing, so a second show
 * is skipped and dismiss never fails on lost state. onActivityCreated attaches the content view,
 * owner activity and saved state itself instead of leaving that to the base class. Views found by
 * id are cached until the view is destroyed.
 */
package com.briverex.ticker.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Same as [DialogFragment]
 * except that repeated show and dismiss calls are ignored while it is already showing or dismissed
 */
class StateSafeDialogFragment : DialogFragment() {
    /**
     * Lookup cache for findSavedView, created on first use and emptied in onDestroyView, so views
     * from a destroyed hierarchy are not returned.
     */
    private var savedViews: HashMap<Int, View>? = null
    private var showing = false
    private val savedStateKey = "android:savedDialogState"

    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        // Skips the base call when not shown or when no fragment manager is attached; showing is
        // cleared either way, so the next show goes through.
        if (showing && fragmentManager != null) {
            @Suppress("DEPRECATION")
            super.dismissAllowingStateLoss()
        }
        showing = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Turning showsDialog off for the base call keeps the base class from binding the view and
        // restoring dialog state itself, and the same steps are done below instead.
        val previousShowsDialog: Boolean = showsDialog

        if (previousShowsDialog) {
            showsDialog = false
        }

        super.onActivityCreated(savedInstanceState)

        showsDialog = true

        // Associate the content view to the dialog
        val contentView = view
        if (contentView != null) {
            // A view that is already inside a parent cannot also become the dialog's content.
            if (contentView.parent != null) {
                throw IllegalStateException("DialogFragment can not be attached to a container view".toString())
            }
            dialog?.setContentView(contentView)
        }
        activity?.let {
            dialog!!.setOwnerActivity(it)
        }
        // Restore the dialog state, if saved
        if (savedInstanceState != null) {
            val dialogState = savedInstanceState.getBundle(savedStateKey)
            if (dialogState != null) {
                dialog!!.onRestoreInstanceState(dialogState)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ProgressDialog(requireContext())
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (showing) {
            return
        }
        showing = true
        super.show(manager, tag)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        if (showing) {
            // Returns -1 because no transaction is committed.
            return -1
        }
        showing = true
        return super.show(transaction, tag)
    }

    fun clearSavedViews() {
        savedViews?.clear()
    }

    fun findSavedView(id: Int): View? {
        var savedViews = this.savedViews
        if (savedViews == null) {
            savedViews = HashMap()
            this.savedViews = savedViews
        }
        var view = savedViews[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            // Misses are not cached, so a later call tries the lookup again.
            if (view == null) {
                return null
            }
            savedViews[id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedViews()
    }
}
