/*
 * Previews one Widget in each of three layouts, banner, normal and blur, with one row per layout.
 * The data list holds the layout type ids, and getItemViewType returns each id as its view type.
 * So onCreateViewHolder inflates the matching binding, and convert hands it, with the shared
 * widget, to the matching WidgetViewHelper update. An unknown id falls to the normal layout in
 * both places.
 */
package com.briverex.ticker.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.util.LayoutType
import com.briverex.ticker.databinding.WidgetBannerBinding
import com.briverex.ticker.databinding.WidgetBlurBinding
import com.briverex.ticker.databinding.WidgetNormalBinding
import com.briverex.ticker.util.ScreenUtils
import com.briverex.ticker.widget.WidgetViewHelper

/**
 * 选择桌面小部件的adapter
 */
class WidgetTypeAdapter(var widget: Widget) :
    BaseQuickAdapter<Int, WidgetTypeAdapter.ViewHolder>(0, viewTypes.toMutableList()) {

    companion object {
        /**
         * Kept in the companion because the constructor's superclass call needs it before an
         * instance exists; toMutableList gives the adapter its own copy.
         */
        val viewTypes = listOf(LayoutType.BANNER, LayoutType.NORMAL, LayoutType.BLUR)
    }

    /**
     * convert reads widget on every bind, so a new value assigned to widget shows only in rows
     * bound after the change.
     */
    override fun convert(holder: ViewHolder, item: Int) {
        bindViewClickListener(holder, holder.itemViewType)
        when (holder.itemViewType) {
            LayoutType.BLUR -> {
                WidgetViewHelper.updateBlurWidget(
                    context,
                    holder.binding as WidgetBlurBinding,
                    widget
                )
            }
            LayoutType.BANNER -> {
                WidgetViewHelper.updateBannerWidget(
                    context,
                    holder.binding as WidgetBannerBinding,
                    widget
                )
            }
            else -> {
                WidgetViewHelper.updateNormalWidget(
                    context,
                    holder.binding as WidgetNormalBinding,
                    widget
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ViewDataBinding =
            when (viewType) {
                LayoutType.BANNER -> {
                    WidgetBannerBinding.inflate(LayoutInflater.from(context), parent, false)
                }
                LayoutType.BLUR -> {
                    WidgetBlurBinding.inflate(LayoutInflater.from(context), parent, false)
                }
                else -> {
                    WidgetNormalBinding.inflate(LayoutInflater.from(context), parent, false)
                }
            }
        return ViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int {
        return data[position]
    }

    class ViewHolder(viewDataBinding: ViewDataBinding) :
        BaseViewHolder(viewDataBinding.root) {
        /**
         * The JVM getter is named getDataBinding, while Kotlin callers still use binding.
         */
        @get:JvmName("getDataBinding") val binding: ViewDataBinding = viewDataBinding
        init {
            // Every row fills its parent in both directions, with 30dp side margins and 8dp top
            // and bottom margins, replacing the layout params given at inflation.
            val lp = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
            lp.setMargins(ScreenUtils.dpToPx(30f), ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(30f), ScreenUtils.dpToPx(8f))
            viewDataBinding.root.layoutParams = lp
        }

    }


}
