/*
 * Sets app-wide Glide defaults, picked up through the @GlideModule annotation: debug logging and a
 * disk cache in the app's internal cache directory. Every request defaults to center-cropping and
 * full disk caching, with one drawable shown while loading and on error.
 */
package com.briverex.ticker.util

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.briverex.ticker.R

@GlideModule
class MyAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.DEBUG)
        builder.setDefaultRequestOptions(
            RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_picture)
                .error(R.drawable.default_picture)
                .centerCrop()
        )
        builder.setDiskCache(com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context))
    }
}
