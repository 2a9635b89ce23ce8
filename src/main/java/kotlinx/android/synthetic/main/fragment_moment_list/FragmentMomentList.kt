// Stands in for the views the removed Kotlin Android Extensions plugin gave to R.layout.fragment_moment_list.
package kotlinx.android.synthetic.main.fragment_moment_list

import androidx.fragment.app.Fragment
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.briverex.ticker.R

/**
 * Read through requireView on every access, so these throw before the view exists or after it is
 * destroyed; the btn_ views are TextViews, not Buttons.
 */
val Fragment.btn_cancel_import: TextView get() = requireView().findViewById(R.id.btn_cancel_import)
val Fragment.btn_import: TextView get() = requireView().findViewById(R.id.btn_import)
val Fragment.btn_sort: ImageView get() = requireView().findViewById(R.id.btn_sort)
val Fragment.iv_avatar: ImageView get() = requireView().findViewById(R.id.iv_avatar)
val Fragment.iv_tags: ImageView get() = requireView().findViewById(R.id.iv_tags)
val Fragment.ll_tags: LinearLayout get() = requireView().findViewById(R.id.ll_tags)
val Fragment.recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recycler_view)
/**
 * tv_date and tv_tags also exist as Activity extensions in other packages; the Fragment receiver
 * keeps them apart.
 */
val Fragment.tv_date: TextView get() = requireView().findViewById(R.id.tv_date)
val Fragment.tv_nick: TextView get() = requireView().findViewById(R.id.tv_nick)
val Fragment.tv_tags: TextView get() = requireView().findViewById(R.id.tv_tags)
