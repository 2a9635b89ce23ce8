package com.briverex.ticker.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.briverex.ticker.R
import com.briverex.ticker.databinding.ItemImageBinding
import com.briverex.ticker.util.GlideApp

class TemplateImageAdapter : BaseQuickAdapter<String, BaseDataBindingHolder<ItemImageBinding>>(R.layout.item_image) {
    /**
     * Each string is passed to load() and loaded into img with default_picture. A row whose
     * dataBinding is null is skipped.
     */
    override fun convert(holder: BaseDataBindingHolder<ItemImageBinding>, item: String) {
        val binding = holder.dataBinding
        if (binding != null) {
            binding.img.also {
                GlideApp.with(it)
                    .load(item)
                    .error(R.drawable.default_picture)
                    .into(it)
            }
        }
    }
}
