package com.briverex.ticker.util

import android.content.ContentResolver
import android.content.res.Resources
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.Utils

object FileUtils {
    /** The android.resource:// URI of a bundled drawable, which image loaders accept like a file URL. */
    fun drawableResToUri(resources: Resources?, @DrawableRes id: Int): String {
        val res = resources ?: Utils.getApp().resources
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + res.getResourcePackageName(id) + "/" +
                res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id)
    }
}
