/*
 * Takes a loaded bitmap for a moment, finds its dominant color with Palette, stores that color on
 * the moment and saves the moment through MomentDao.
 */
package com.briverex.ticker.util.target

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.palette.graphics.Palette
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.core.constants.AppConstants

class PaletteTarget(private val moment: Moment) :
    CustomTarget<Bitmap>() {


    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val palette = Palette.from(resource)
        // Palette generates on a background task and calls back later, so the moment is saved
        // after onResourceReady has returned; when no dominant swatch is found the default theme
        // color is stored instead.
        palette.generate {
            val color = it!!.getDominantColor(AppConstants.DEFAULT_THEME_COLOR)
            moment.imagePrimaryColor = color
            MomentDao.save(moment)
        }
    }

    /**
     * A failed or cancelled load leaves the moment's stored color as it was.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        //加载出错
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        //取消加载
    }
}
