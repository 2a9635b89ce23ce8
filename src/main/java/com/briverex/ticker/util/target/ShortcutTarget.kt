/*
 * Publishes a dynamic launcher shortcut for a moment once Glide delivers its icon bitmap. The
 * label is the moment's countdown text built from the count_icon templates, the icon is the
 * bitmap, and tapping the shortcut opens MomentActivity with the moment id as an extra. All of
 * this is posted to the main looper, so it runs after onResourceReady has returned.
 */
package com.briverex.ticker.util.target

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Handler
import com.bumptech.glide.request.target.BaseTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.transition.Transition
import com.briverex.ticker.R
import com.briverex.ticker.activity.MomentActivity
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.CountdownTextFormatter
import java.util.Arrays

/**
 * 生成快捷方式
 */
class ShortcutTarget(
    private val moment: Moment,
    private val context: Context
) : BaseTarget<Bitmap>() {

    /**
     * Dynamic shortcuts exist from API 25; the annotation only silences lint, so callers must make
     * sure the device is at that level.
     */
    @TargetApi(25)
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        Handler(context.mainLooper).post {
            //文字内容
            val text = CountdownTextFormatter(context)
                .setMoment(moment)
                .setNowTemplateRes(R.string.count_icon_today)
                .setSinceTemplateRes(R.string.count_icon_since)
                .setUntilTemplateRes(R.string.count_icon_until)
                .getTimingText()

            // The id extra names the moment to open, and an action is set because a shortcut
            // intent without one is rejected by ShortcutInfo.Builder.
            val intent = Intent(context, MomentActivity::class.java).apply {
                putExtra("id", moment.id)
                action = Intent.ACTION_VIEW
            }
            val shortcutManager =
                context.getSystemService(
                    ShortcutManager::class.java
                )
            // The moment's uuid is the shortcut id, so publishing again for the same moment
            // updates its existing dynamic shortcut instead of adding another.
            val shortcutInfo =
                ShortcutInfo.Builder(
                    context,
                    moment.uuid
                )
                    .setShortLabel(text)
                    .setLongLabel(text)
                    .setIcon(Icon.createWithBitmap(resource))
                    .setIntent(
                        intent
                    ).build()
            shortcutManager!!.addDynamicShortcuts(Arrays.asList(shortcutInfo))
        }
    }

    override fun getSize(cb: SizeReadyCallback) {
    }

    override fun removeCallback(cb: SizeReadyCallback) {
    }
}
