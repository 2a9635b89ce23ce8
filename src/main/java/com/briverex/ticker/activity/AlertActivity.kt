/*
 * Shows a full-screen reminder for one stored Moment, read by the id in the launching Intent, over
 * the lock screen, then rings the default notification sound and vibrates. onCreate loads the
 * Moment, binds it to the layout, blurs its image as the background, and starts the live clock.
 * The clock is refreshed once directly and then each minute by TimeTickReceiver. The countdown
 * view runs only between onResume and onStop. onDestroy undoes the receiver registration and stops
 * the vibration.
 */
package com.briverex.ticker.activity

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.VibrateUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.databinding.ActivityAlertBinding
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.ScreenUtils
import com.briverex.ticker.util.TimeHelper
import com.briverex.ticker.util.extensions.getAnniversaryString
import com.briverex.ticker.util.extensions.visible
import com.briverex.ticker.util.transformation.BlurTransformation
import com.briverex.ticker.util.getImage

/**
 * 通知提醒弹出页面
 */
class AlertActivity : AppCompatActivity() {

    /**
     * Set only once the Moment is found, so onDestroy also uses a non-null value to tell that the
     * time receiver was registered.
     */
    private var moment: Moment? = null
    private val timeFormatter = org.joda.time.format.DateTimeFormat.forPattern("HH:mm")
    /**
     * Lazy because getString needs the Activity's resources, which are not ready while field
     * initializers run.
     */
    private val dateFormatter by lazy {
        org.joda.time.format.DateTimeFormat.forPattern(getString(R.string.format_date))
    }
    private val timeTickReceiver = TimeTickReceiver()

    private val binding: ActivityAlertBinding by lazy {
        ActivityAlertBinding.inflate(layoutInflater)
    }

    /**
     * With no Moment, the system wallpaper is blurred into the background. Otherwise the Moment's
     * image is blurred, and the current drawable stays as the placeholder so the screen does not
     * flash blank while it loads.
     */
    private fun loadBackground(moment: Moment? = null) {
        if (moment == null) {
            val wallpaperManager = WallpaperManager.getInstance(this)
            GlideApp.with(findViewById<ImageView>(R.id.iv_background))
                .load(wallpaperManager.drawable)
                .placeholder(R.color.white)
                .transform(BlurTransformation(25, 16))
                .into(findViewById<ImageView>(R.id.iv_background))
        } else {
            val imageView: ImageView = findViewById(R.id.iv_background)
            GlideApp.with(imageView)
                .load(moment.getImage(this))
                .placeholder(imageView.drawable)
                .transform(BlurTransformation(25))
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable,
                                   transition: Transition<in Drawable>?) {
                        findViewById<ImageView>(R.id.iv_background).setImageDrawable(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
        }
    }

    /**
     * Both text views read one DateTime, so the time and the date cannot straddle midnight.
     */
    private fun updateTimeViews() {
        val currentTime = org.joda.time.DateTime.now()
        findViewById<TextView>(R.id.tv_time).text = currentTime.toString(timeFormatter)
        findViewById<TextView>(R.id.tv_current_date).text = currentTime.toString(dateFormatter)
    }

    /**
     * Inner so it can reach updateTimeViews. ACTION_TIME_TICK arrives once a minute and only
     * reaches receivers registered at runtime, as in onCreate.
     */
    inner class TimeTickReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && Intent.ACTION_TIME_TICK == intent.action) {
                updateTimeViews()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogUtils.i("AlertActivity onCreate")

        ScreenUtils.wakeScreen(this)

        // From API 27 the Activity methods replace the deprecated window flags. Both paths let the
        // alert appear over the keyguard and light the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }

        // -1 marks a missing extra. The Activity closes before any view or receiver is set up.
        val id = intent.getLongExtra("id", -1L)
        if (id == -1L) {
            finish()
            return
        }

        moment = MomentDao.findById(id) ?: kotlin.run {
            finish()
            return
        }

        TimeHelper.register(this)
        setContentView(binding.root)
        val safeMoment = moment!!
        // An anniversary shows an animated tip. This loaded instance is then switched to a
        // countdown with periodType 0 before binding, so the layout renders it as a countdown.
        if (safeMoment.isAnniversary()) {
            val animateText = safeMoment.getAnniversaryString()
            binding.tvAnniversaryTip.visible()
            binding.tvAnniversaryTip.animateText(animateText)
            //改为倒计时类型
            safeMoment.periodType = 0
            safeMoment.type = MomentType.COUNTDOWN
        }
        binding.moment = safeMoment

        loadBackground(safeMoment)
        updateTimeViews()
        TimeHelper.bind(this, findViewById(R.id.tv_time))
        val intentFilter = IntentFilter(Intent.ACTION_TIME_TICK)
        registerReceiver(timeTickReceiver, intentFilter)

        binding.btnClose.setOnClickListener { finish() }

        // Playback errors are only printed, so a missing or failing ringtone does not stop the
        // vibration or the rest of the alert.
        try {
            val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val r = RingtoneManager.getRingtone(applicationContext, notification)
            r.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Android reads this as alternating off and on times starting with a delay. That gives
        // 1000 ms wait, 500 ms buzz, repeated five times, for 7.5 s in total. The -1 means it does
        // not repeat.
        val pattern = longArrayOf(1000, 500, 1000, 500, 1000, 500, 1000, 500, 1000, 500)
        // 震动
        VibrateUtils.vibrate(pattern, -1)

    }

    override fun onDestroy() {
        super.onDestroy()
        // 提前结束时接收器未注册
        if (moment != null) {
            unregisterReceiver(timeTickReceiver)
        }
        VibrateUtils.cancel()
    }

    override fun onResume() {
        super.onResume()
        binding.countdownView.startUpdates()
    }

    override fun onStop() {
        super.onStop()
        binding.countdownView.stopUpdates()
    }
}
