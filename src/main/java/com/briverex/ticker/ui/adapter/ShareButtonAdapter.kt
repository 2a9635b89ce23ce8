/*
 * Shows share targets as buttons: each ShareItem sets the row's title, its icon and a single-color
 * background tint, and click listeners are attached on bind. Rows come from ItemShareItemBinding
 * in onCreateViewHolder, not from the 0 layout id.
 */
package com.briverex.ticker.ui.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.umeng.socialize.bean.SHARE_MEDIA
import com.briverex.ticker.databinding.ItemShareItemBinding

class ShareButtonAdapter :
    BaseQuickAdapter<ShareButtonAdapter.ShareItem, ShareButtonAdapter.DefaultViewHolder>(0) {

    override fun convert(holder: DefaultViewHolder, shareItem: ShareItem) {
        val binding = holder.binding as ItemShareItemBinding
        binding.tvName.text = shareItem.title
        binding.tvIcon.setImageResource(shareItem.iconRes)
        // valueOf gives the same color for every view state, so a pressed button looks like a
        // normal one.
        binding.tvIcon.backgroundTintList = ColorStateList.valueOf(shareItem.backgroundColor)
        bindViewClickListener(holder, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultViewHolder {
        val binding = ItemShareItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return DefaultViewHolder(binding)
    }

    /**
     * convert never reads shareMedia; it stays null unless the creator passes one.
     */
    open class ShareItem(
        val title: String,
        @DrawableRes val iconRes: Int,
        @ColorInt val backgroundColor: Int,
        val shareMedia: SHARE_MEDIA? = null
    )

    inner class DefaultViewHolder(val binding: ViewBinding) : BaseViewHolder(binding.root)

}
