/*
 * Turns the result of a Glide load into a moment notification and passes it to the callback. On
 * success the loaded bitmap becomes the notification image; on failure the error drawable is
 * converted to a bitmap and used instead, so the callback is reached on both paths. The counting
 * flag is passed to NotificationUtils unchanged.
 */
package com.briverex.ticker.util.target

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.BaseTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.transition.Transition
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.NotificationUtils
import com.briverex.ticker.util.toBitmap

class PictureLoadListener(val context: Context, val moment: Moment, val counting: Boolean = false, private val listener: NotificationUtils.NotificationCallback) : BaseTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val notification = NotificationUtils.buildMomentNotification(context, moment, resource, counting)
        listener.onNotificationBuilt(notification)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // The base failure handling runs first, then the error drawable takes the place of the
        // missing bitmap.
        super.onLoadFailed(errorDrawable)
        val notification = NotificationUtils.buildMomentNotification(context, moment, errorDrawable!!.toBitmap(), counting)
        listener.onNotificationBuilt(notification)
    }

    override fun getSize(cb: SizeReadyCallback) {
    }

    override fun removeCallback(cb: SizeReadyCallback) {
    }
}
