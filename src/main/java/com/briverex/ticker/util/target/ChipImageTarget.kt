package com.briverex.ticker.util.target

import android.graphics.drawable.Drawable
import com.bumptech.glide.r.l.f_2
import com.google.android.material.chip.Chip

/**
 * 为 Chip 加载图片
 */
class ChipImageTarget(val chip: Chip) : f_2<Chip, Drawable>(chip) {

    /**
     * Every callback goes through applyIcon, so the chip always shows the latest drawable, and a
     * null one is passed straight through.
     */
    override fun b(resource: Drawable, transition: com.bumptech.glide.r.m.f_2<in Drawable>?) {
        applyIcon(resource)
    }

    override fun h(placeholder: Drawable?) {
        applyIcon(placeholder)
    }

    override fun j(errorDrawable: Drawable?) {
        applyIcon(errorDrawable)
    }

    private fun applyIcon(resource: Drawable?) {
        chip.chipIcon = resource
    }
}
