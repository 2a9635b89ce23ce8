package com.briverex.ticker.util.target

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.palette.graphics.Palette
import com.bumptech.glide.r.l.e_2
import com.bumptech.glide.r.m.f_2
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.core.constants.AppConstants

/**
 * Stores the image's dominant colour on the moment once the bitmap is ready.
 */
class PaletteTarget(private val moment: Moment) :
    e_2<Bitmap>() {


    override fun b(resource: Bitmap, transition: f_2<in Bitmap>?) {
        val palette = Palette.from(resource)
        // Palette generates the colours asynchronously; the moment is saved only inside the
        // callback.
        palette.generate {
            // Falls back to the default theme colour when the palette finds no dominant swatch.
            val color = it!!.getDominantColor(AppConstants.DEFAULT_THEME_COLOR)
            moment.imagePrimaryColor = color
            MomentDao.save(moment)
        }
    }

    override fun j(errorDrawable: Drawable?) {
        //加载出错
    }

    override fun o(placeholder: Drawable?) {
        //取消加载
    }
}
