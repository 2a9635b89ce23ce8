package com.briverex.ticker.util.target

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.r.l.b
import com.bumptech.glide.r.l.o
import com.bumptech.glide.r.m.f_2
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.NotificationUtils
import com.briverex.ticker.util.toBitmap

/**
 * Both the success path and the error path hand exactly one notification builder to the listener.
 */
class PictureLoadListener(val context: Context, val moment: Moment, val counting: Boolean = false, private val listener: NotificationUtils.NotificationCallback) : b<Bitmap>() {

    override fun b(resource: Bitmap, transition: f_2<in Bitmap>?) {
        val notificationBuilder = NotificationUtils.buildMomentNotification(context, moment, resource, counting)
        listener.onNotificationBuilt(notificationBuilder)
    }

    override fun j(errorDrawable: Drawable?) {
        super.j(errorDrawable)
        // Requires a non-null error drawable; its bitmap stands in for the moment image.
        val notificationBuilder = NotificationUtils.buildMomentNotification(context, moment, errorDrawable!!.toBitmap(), counting)
        listener.onNotificationBuilt(notificationBuilder)
    }

    override fun a(cb: o) {
    }

    override fun p(cb: o) {
    }
}
