/*
 * Android helper calls built on intents. It covers picking an image through a chooser from either
 * an activity or a fragment, uCrop options, service PendingIntents chosen by OS version, Umeng
 * share boards, opening the app-market page, and starting or stopping services. The only stored
 * value is the fixed list of share platforms, which both share methods use. shareAppImage also
 * records an analytics event through AnalyticsEvents.trackShareApp.
 */
package com.briverex.ticker.util

import android.app.Activity
import android.app.PendingIntent
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.briverex.ticker.BuildConfig
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.service.AppService
import com.yalantis.ucrop.UCrop

object AppIntentHelper {

    /**
     * Gives the crop screen a white toolbar and status bar and saves the output as JPEG at quality
     * 90 on the 0–100 scale.
     */
    fun createCropOptions() = UCrop.Options().apply {
        setToolbarColor(Color.WHITE)
        setStatusBarColor(Color.WHITE)
        setCompressionFormat(Bitmap.CompressFormat.JPEG)
        setCompressionQuality(90)
    }

    fun createServicePendingIntent(
        context: Context,
        requestCode: Int,
        intent: Intent,
        flags: Int
    ): PendingIntent {
        // From API 26 the PendingIntent starts a foreground service, so the target service has to
        // call startForeground soon after it starts. Below API 26 it is a plain service start.
        return if (isOreoOrLater()) {
            PendingIntent.getForegroundService(context, requestCode, intent, flags)
        } else {
            PendingIntent.getService(context, requestCode, intent, flags)
        }
    }

    /**
     * Reads this app's own ApplicationInfo flags and tests the FLAG_EXTERNAL_STORAGE bit. Any
     * exception during the lookup is reported as false.
     */
    fun isInstalledOnExternalStorage(context: Context) : Boolean {
        val packageManager = context.packageManager
        return try {
            (packageManager.getApplicationInfo(BuildConfig.APPLICATION_ID, 0).flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0
        } catch (e : Exception) {
            false
        }
    }

    /**
     * The comparison is against N_MR1, so this returns true from API 25 upward and false on API
     * 24.
     */
    fun isNougatOrLater() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)

    fun isOreoOrLater() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)

    fun isChineseLocale(context: Context): Boolean {
        // Uses the first language code of the current configuration. Any code beginning with "zh"
        // counts, so "zh" itself matches.
        val locale = context.resources.configuration.locale
        val lang = locale.language
        return lang == "zh" || lang.startsWith("zh")
    }

    fun pickImage(activity: Activity) {
        // Uses the default request code 802, which onActivityResult must check for.
        pickImageForResult(activity)
    }

    fun pickImageForResult(activity: Activity, requestCode: Int = 802) {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png", "image/jpg"))
            }

            val pickIntent =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png", "image/jpg"))
                }

            activity.startActivityForResult(Intent.createChooser(
                intent, activity.getString(R.string.select_image)
            ).apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickIntent))
            }, requestCode)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.file_picker_not_found, Toast.LENGTH_SHORT).show()
        }
    }

    fun pickImageFromFragment(fragment: Fragment) {
        pickImageFromFragmentForResult(fragment)
    }

    /**
     * The same chooser as pickImageForResult, but started from the fragment, so the result arrives
     * in the fragment's onActivityResult.
     */
    fun pickImageFromFragmentForResult(fragment: Fragment, requestCode: Int = 802) {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png", "image/jpg"))
            }

            val pickIntent =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png", "image/jpg"))
                }

            fragment.startActivityForResult(Intent.createChooser(
                intent, fragment.getString(R.string.select_image)
            ).apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickIntent))
            }, requestCode)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(fragment.context, R.string.file_picker_not_found, Toast.LENGTH_SHORT)
                .show()
        }
    }

    fun openMainActivity(context: Context) {
        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK ends the existing task so that MainActivity
            // becomes its only activity. NEW_TASK also allows this call from a non-activity
            // context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        context.startActivity(intent)
    }

    /**
     * Sets which platforms the share board shows, in this order, for both share methods.
     */
    private val shareMediaList = arrayOf(
        SHARE_MEDIA.WEIXIN,
        SHARE_MEDIA.WEIXIN_CIRCLE,
        SHARE_MEDIA.QQ,
        SHARE_MEDIA.QZONE,
        SHARE_MEDIA.EMAIL,
        SHARE_MEDIA.SMS
    )

    fun shareAppImage(activity: Activity, listener: UMShareListener? = null) {
        // Decodes the share_pic drawable into a new bitmap on every call.
        val umImage = UMImage(
            activity, BitmapFactory.decodeResource(activity.resources, R.drawable.share_pic)
        )
        val shareBoardConfig = ShareBoardConfig().apply {
            setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER)
            setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
            setCancelButtonVisibility(true)
        }
        ShareAction(activity).setDisplayList(*shareMediaList).withMedia(umImage).setCallback(
            listener
        ).open(shareBoardConfig)

        // Recorded once the board has been requested, whatever the listener later reports.
        AnalyticsEvents.trackShareApp(activity)
    }

    fun shareScreenshot(
        content: String,
        bitmap: Bitmap?,
        activity: Activity,
        listener: UMShareListener? = null
    ) {
        val shareBoardConfig = ShareBoardConfig().apply {
            setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER)
            setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
            setCancelButtonVisibility(true)
        }
        val thumb = UMImage(activity, activity.getString(R.string.url_screenshot))
        // When no bitmap is given, the image loaded from the url_screenshot string resource is
        // shared instead.
        val umImage = if (bitmap != null) UMImage(activity, bitmap) else thumb
        // The app name becomes the subject and content the text. The listener may be null, in
        // which case no callback is set.
        ShareAction(activity).setDisplayList(*shareMediaList).withMedia(umImage)
            .withSubject(activity.getString(R.string.app_name)).withText(content)
            .setCallback(listener).open(shareBoardConfig)
    }

    fun startAppService(context: Context) {
        // ContextCompat uses startForegroundService on API 26 and later, so AppService must call
        // startForeground within the system's time limit.
        ContextCompat.startForegroundService(context, Intent(context, AppService::class.java))
    }

    fun rateApp(activity: BaseActivity) {
        // Logged before the market check, so it counts clicks even when no market app is found.
        MobclickAgent.onEvent(activity, "CLICK_RATE_APP")
        val uri: Uri =
            Uri.parse(String.format("market://details?id=%s", activity.applicationContext.packageName))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val activities: List<ResolveInfo> =
            activity.packageManager.queryIntentActivities(intent, 0)
        if (activities.size > 0) {
            val intent1: Intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK makes the market app open in its own task rather than on top of this
            // activity.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent1)
        } else {
            activity.showToast("无法打开应用市场")
        }
    }

    fun <T : Service> stopServiceOfClass(
        context: Context,
        serviceClass: Class<T>
    ) {
        // Stops the service by its class alone. If the service is not running, the call does
        // nothing.
        context.stopService(Intent(context, serviceClass))
    }

}
