/*
 * Shows a bottom sheet with a three-column grid of template images, read from a string-array
 * resource, plus a button that starts the gallery picker. The grid adapter gets each URL with a
 * query suffix appended, while a tapped cell reports the plain URL at that position to listener.
 * Both taps log an analytics event first, and only the gallery button dismisses the sheet.
 */
package com.briverex.ticker.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.umeng.analytics.MobclickAgent
import com.briverex.ticker.R
import com.briverex.ticker.databinding.DialogPickImageBinding
import com.briverex.ticker.overlay.GridSpacingItemDecoration
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.ui.adapter.TemplateImageAdapter
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.extensions.dpToPx

class ImagePickerDialog(val activity: Activity, var listener: OnImageSelectedListener? = null) : BottomSheetDialog(activity, R.style.BottomSheetDialog)  {

    interface OnImageSelectedListener {
        fun onImageSelected(url: String)
    }

    val binding: DialogPickImageBinding

    init {
        binding = DialogPickImageBinding.inflate(LayoutInflater.from(activity))

        val layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)

        binding.recyclerView.layoutManager = layoutManager
        // Kept without the suffix, and positions match the adapter's items one to one, so
        // data[position] is the original URL for the tapped cell.
        val data = activity.resources.getStringArray(R.array.template_images).toList()
        val adapter = TemplateImageAdapter()
        adapter.addData(data.map { "$it?x-oss-process=style/w500" })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(spanCount = 3, spacing = 8.dpToPx(), includeEdge = false))

        setContentView(binding.root)

        // The gallery path never calls listener; the picker is started with activity and the sheet
        // closes right away.
        binding.btnPickFromGallery.setOnClickListener {
            MobclickAgent.onEvent(activity, "PICK_MOMENT_IMAGE")
            AppIntentHelper.pickImageForResult(activity)
            dismiss()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val url = data[position]
            val params = HashMap<String, String>()
            params["url"] = url
            params["index"] = position.toString()
            // Sends the literal text "null" when there is no user or the user has no id.
            params["user"] = UserSession.getUser()?.id?.toString() ?: "null"
            MobclickAgent.onEvent(activity, "PICK_TEMPLATE_IMAGE", params)
            LogUtils.d(position)
            // The sheet stays open after a template tap, so closing it is left to the listener or
            // the user.
            listener?.onImageSelected(url)
        }
    }
}
