/*
 * Shows a Glide-loaded bitmap as the chip's icon: a ready bitmap is wrapped in a BitmapDrawable
 * built with the chip's resources, while the clear and failure callbacks put the given placeholder
 * or error drawable, which may be null, in its place.
 */
package com.briverex.ticker.util.target

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.google.android.material.chip.Chip

/**
 * 为 Chip 加载图片
 */
class ChipImageTarget(val chip: Chip) : CustomViewTarget<Chip, Bitmap>(chip) {

    override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
        applyIcon(BitmapDrawable(chip.resources, resource))
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        applyIcon(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        applyIcon(errorDrawable)
    }

    private fun applyIcon(resource: Drawable?) {
        chip.chipIcon = resource
    }
}
