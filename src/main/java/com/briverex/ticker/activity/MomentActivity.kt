/*
 * Shows a single countdown moment and lets the user change its notification, shortcut, calendar
 * and pause settings. onCreate checks that the moment id from the intent refers to an active
 * moment, then observes an ObjectBoxLiveData query for it. Each emission replaces `moment`,
 * rebinds the layout, rebuilds the typed text and calls updateMomentInfo, which restarts the
 * countdown view, loads the image and tints the panels from a Palette. Click handlers change flags
 * on the moment, save it through MomentDao and enqueue workers; those saves come back through the
 * observer. One Handler runs the blink, icon-hide and fullscreen-restore callbacks, and onDestroy
 * removes all three.
 */
package com.briverex.ticker.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.palette.graphics.Palette
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.briverex.ticker.R
import com.briverex.ticker.bean.CalendarEvent
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.enumeration.CountdownFormatType
import com.briverex.ticker.bean.model.MomentModel
import com.briverex.ticker.config.CalendarEventDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.databinding.ActivityMomentBinding
import com.briverex.ticker.overlay.PopupBuilder
import com.briverex.ticker.overlay.drawable.MomentDrawable
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.worker.CalenderWorker
import com.briverex.ticker.service.worker.IconShortcutWorker
import com.briverex.ticker.service.worker.NotificationWorker
import com.briverex.ticker.ui.dialog.PremiumDialog
import com.briverex.ticker.ui.text.CountdownView
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.CalendarHelper
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.NotificationUtils
import com.briverex.ticker.util.ScreenUtils
import com.briverex.ticker.util.TaskScheduler
import com.briverex.ticker.util.TimeHelper
import com.briverex.ticker.util.animateVectorDrawable
import com.briverex.ticker.util.extensions.getAnniversaryString
import com.briverex.ticker.util.extensions.getTargetTimeString
import com.briverex.ticker.util.extensions.gone
import com.briverex.ticker.util.extensions.visible
import com.briverex.ticker.util.getImage
import com.briverex.ticker.widget.WidgetTools
import io.objectbox.android.ObjectBoxLiveData
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

/**
 * The activity is its own listener for the two fade animations and for clicks on the function
 * panels. As a Runnable, its run() is posted after the fullscreen typing finishes, to bring the
 * info group back.
 */
class MomentActivity : BaseActivity(), Animation.AnimationListener, View.OnClickListener,
    Runnable, SharedPreferences.OnSharedPreferenceChangeListener {
    private val tag = "MomentActivity"
    private val idExtraKey = "id"
    /**
     * Assigned in onCreate before any use and replaced on every live data emission, so click
     * handlers always act on the latest instance from the database.
     */
    private lateinit var moment: Moment
    private lateinit var countdownFormatTypeTitles: Array<String>
    private lateinit var momentLiveData: ObjectBoxLiveData<Moment>
    /**
     * True between enterFullscreen and exitFullscreen. While it is set, onClick ignores panel
     * taps, and back or any menu selection leaves fullscreen instead of doing its usual action.
     */
    private var fullscreenMode: Boolean = false
    private var optionsMenu: Menu? = null
    private var toolbarHeight = 0
    private lateinit var binding: ActivityMomentBinding
    /**
     * Flipped by blinkRunnable on each run. Its inverse is passed to getTargetTimeString, so each
     * run shows the other form of the date.
     */
    private var blinking = false
    /**
     * Lazy gives one shared instance per animation. onAnimationStart and onAnimationEnd find out
     * which fade is running by comparing against these exact objects.
     */
    private val showAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.fade_in).also {
            it.setAnimationListener(this)
        }
    }
    private val hideAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.fade_out).also {
            it.setAnimationListener(this)
        }
    }
    /**
     * updateMomentInfo sets blinking to true and posts this twice. At 3 s it flips to false and
     * renders with the flag true. At 8 s it flips back to true and renders with the flag false.
     */
    private val blinkRunnable: Runnable = Runnable {
        blinking = !blinking
        binding.tvDate.animateText(moment.getTargetTimeString(true, !blinking))
    }
    private val hideIconRunnable: Runnable = Runnable { binding.imgSwapMode.gone() }
    /**
     * All delayed callbacks go through this one handler, so a single removeCallbacks per runnable
     * in onDestroy or exitFullscreen cancels every pending post of it.
     */
    private val handler = Handler()
    /**
     * Runs on every live data emission as well as the first load, so every view it touches must
     * tolerate being set up again with a newer copy of the moment.
     */
    private fun updateMomentInfo() {
        LogUtils.d("updateMomentInfo")
        // update countdown info
        updateCountdownInfo()
        val cacheImage = moment.getImage(this)
        // The image is loaded into a CustomTarget rather than straight into the view, so the
        // decoded Bitmap is also available to Palette.
        GlideApp.with(binding.imgMoment).asBitmap().load(cacheImage)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    binding.imgMoment.setImageBitmap(resource)
                    val palette = Palette.from(resource)
                    // Palette generation runs off the main thread, and its listener is delivered
                    // back on the UI thread. The colors therefore appear slightly after the image.
                    palette.generate { palette -> // Use generated instance
                        if (palette != null) {
                            // If the image has no dominant swatch, the root falls back to white.
                            binding.root.setBackgroundColor(palette.getDominantColor(Color.WHITE))
                            val swatch = palette.dominantSwatch
                            if (swatch != null) {
                                // Both panels get the same rounded fill: the swatch's title text
                                // color at alpha 88 of 255 (about 35% opaque). That color
                                // contrasts with the dominant color painted on the root.
                                binding.linearCountdown.background = GradientDrawable().apply {
                                    setColor(swatch.titleTextColor)
                                    alpha = 88
                                    cornerRadius = ScreenUtils.dpToPx(8f).toFloat()
                                }
                                binding.linearFunctions.background = GradientDrawable().apply {
                                    alpha = 88
                                    setColor(swatch.titleTextColor)
                                    cornerRadius = ScreenUtils.dpToPx(8f).toFloat()
                                }
                            }
                        }
                    }
                }

                // Nothing is cleared here, so the image view keeps the last bitmap it was given.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        val anniversaryString = moment.getAnniversaryString()
        // The anniversary panel is shown only when the flag is set and there is also text to
        // display. An empty string hides it just like a non-anniversary moment.
        if (moment.isAnniversary && anniversaryString.isNotEmpty()) {
            // anniversary
            binding.linearAnniversary.visible()
            binding.tvAnniversaryTip.animateText(anniversaryString)
            binding.imgSwapMode.visible()
            // The swap-mode icon shows briefly and is hidden by hideIconRunnable 3 seconds later.
            handler.postDelayed(hideIconRunnable, 3000)
            // anniversary clicked
            binding.linearAnniversary.setOnClickListener {
                moment.isShowAnniversaryCount = !moment.isShowAnniversaryCount
                MomentDao.save(moment)
                if (moment.isShowAnniversaryCount) Toast.makeText(this, getString(R.string.counting_mode), Toast.LENGTH_SHORT).show()
                else Toast.makeText(this, getString(R.string.countdown_mode), Toast.LENGTH_SHORT).show()
                updateCountdownInfo()
                binding.linearAnniversary.clearAnimation()
                MobclickAgent.onEvent(this, "CHANGE_ANNIVERSARY_SHOW_TYPE")
            }
        } else {
            binding.linearAnniversary.gone()
            // no anniversary
        }
        // dateType 1: alternate the date text periodically
        if (moment.dateType == 1) {
            handler.removeCallbacks(blinkRunnable)
            blinking = true
            handler.postDelayed(blinkRunnable, 3000)
            handler.postDelayed(blinkRunnable, 8000)
        }
        binding.tvDate.animateText(moment.getTargetTimeString(true))
    }

    /**
     * App shortcuts need API 25. At most 4 moments may have shortcuts, but a moment that already
     * has one always passes so it can be turned off. For example, with 4 shortcuts in use, another
     * moment gets false while one of those 4 gets true.
     */
    private fun canCreateShortcut(showToast: Boolean = false): Boolean {
        if (Build.VERSION.SDK_INT < 25) {
            if (showToast) Toast.makeText(this, R.string.only_available_in_7_1_1, Toast.LENGTH_SHORT).show()
            return false
        }
        if (MomentDao.countShortcut() >= 4 && !moment.isShowShortcut) {
            if (showToast) Toast.makeText(this, R.string.shortcut_limited, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Reverses enterFullscreen. The layout-fullscreen flag keeps content drawn behind the
     * now-visible system bars. The pending run() is removed because the info group is restored
     * here directly.
     */
    private fun exitFullscreen() {
        fullscreenMode = false
        binding.typedTextView.gone()
        binding.groupMomentInfo?.visible()
        val decorView = findViewById<View>(R.id.fullscreen_content)
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // showAnimation makes the toolbar and function panel visible when it starts, so they fade
        // in rather than appearing at once.
        findViewById<Toolbar>(R.id.toolbar).startAnimation(showAnimation)
        binding.linearFunctions.startAnimation(showAnimation)
        val llLogo = findViewById<LinearLayout>(R.id.layout_logo)
        llLogo.gone()
        handler.removeCallbacks(this)
    }

    /**
     * Hides the info group and replays the typed text in immersive sticky mode. When the last
     * character is typed, run() is posted 3 s later to bring the info group back while the screen
     * stays fullscreen.
     */
    private fun enterFullscreen() {
        fullscreenMode = true
        binding.groupMomentInfo.gone()

        binding.typedTextView.visible()
        // Passing the current text back to setTypedText restarts the typing animation from the
        // first character.
        binding.typedTextView.setTypedText(binding.typedTextView.text)
        // The last character has index length - 1. For a 20-character text, index 19 triggers the
        // delayed restore.
        binding.typedTextView.setOnCharacterTypedListener { _, index ->
            if (index == binding.typedTextView.text.length - 1) {
                handler.postDelayed(this, 3000)
            }
        }

        val decorView = findViewById<View>(R.id.fullscreen_content)
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        // The toolbar and panel are set to GONE only in onAnimationEnd, after the fade-out has
        // finished.
        findViewById<Toolbar>(R.id.toolbar).startAnimation(hideAnimation)
        binding.linearFunctions.startAnimation(hideAnimation)
        val llLogo = findViewById<LinearLayout>(R.id.layout_logo)
        llLogo.visible()
    }

    private fun isFreeUser(): Boolean {
        return !UserSession.getInstance().isPremiumActive()
    }

    /**
     * Shows the tip each time a feature is turned on until the user picks "don't show again",
     * which stores false under this key. Returns whether the dialog was shown.
     */
    private fun showServiceTipDialog(): Boolean {
        val showTip = sp.getBoolean("lh8LdWr6eveO", true)
        if (showTip) {
            AlertDialog.Builder(activity).setMessage(R.string.tip_app_service)
                .setNegativeButton(
                    R.string.dont_show_again,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            spe.putBoolean("lh8LdWr6eveO", false).apply()
                        }
                    }).setPositiveButton(R.string.confirm, null)
                .show()
        }
        return showTip
    }

    private fun toggleFullscreen() {
        if (!fullscreenMode) {
            enterFullscreen()
        } else {
            exitFullscreen()
        }
    }

    /**
     * Looks up the countdown view each time, assigns the current moment and restarts its updates.
     * onPause stops them and onResume starts them again.
     */
    private fun updateCountdownInfo() {
        findViewById<CountdownView>(R.id.countdown_view).setTextColor(Color.WHITE)
        LogUtils.d("updateCountdownInfo")
        findViewById<CountdownView>(R.id.countdown_view).moment = moment
        findViewById<CountdownView>(R.id.countdown_view).showPrefix = true
        findViewById<CountdownView>(R.id.countdown_view).startUpdates()
    }

    /**
     * Request codes are only logged. Edits made in AddActivity reach this screen through the live
     * data observer, not through this result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.i("RequestCode:$requestCode - ResultCode:$resultCode")
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // nothing
    }

    /**
     * Only the fade-out collapses the views. The fade-in has already made them visible in
     * onAnimationStart.
     */
    override fun onAnimationEnd(animation: Animation?) {
        if (animation == hideAnimation) {
            findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
            val container = findViewById<LinearLayout>(R.id.linear_functions)
            container.gone()
        }
    }

    override fun onAnimationStart(animation: Animation?) {
        if (animation == showAnimation) {
            val container = findViewById<LinearLayout>(R.id.linear_functions)
            container.visible()
            findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        } else if (animation == hideAnimation) {
            // nothing
        }
    }

    override fun onBackPressed() {
        if (fullscreenMode) {
            exitFullscreen()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Taps on panels are ignored in fullscreen. Leaving fullscreen is done by the content click,
     * the back button or a menu item instead.
     */
    override fun onClick(v: View?) {
        if (fullscreenMode) return
        when (v?.id) {
            R.id.linear_play_pause -> {
                // A null pauseAt means the moment is running. Pausing stamps the current time, and
                // resuming clears it. The observer then switches the play/pause drawable.
                if (moment.pauseAt == null) moment.pauseAt = DateTime()
                else moment.pauseAt = null
                moment.isNeedUpdate = true
                MomentDao.save(moment)
                MobclickAgent.onEvent(this, "CLICK_PAUSE")
            }
            R.id.linear_notification -> {
                val icon = findViewById<ImageView>(R.id.mIconBell)
                icon.animateVectorDrawable()
                // Turning notifications on marks the moment and enqueues NotificationWorker.
                // Turning them off cancels the posted notification by moment id and broadcasts
                // NOTIFICATION_CHANGED on the EventBus.
                if (!moment.isShowNotification) {
                    moment.isShowNotification = true
                    showServiceTipDialog()
                    MobclickAgent.onEvent(this, "ENABLED_NOTIFICATION")
                    NotificationUtils.markShownNotification(moment)
                    TaskScheduler.enqueueOneTimeWork(this, NotificationWorker::class.java)
                } else {
                    moment.isShowNotification = false
                    NotificationUtils.cancelNotification(this, moment.id)
                    EventBus.getDefault().post(ResultCode(ResultCode.NOTIFICATION_CHANGED))
                }
            }
            R.id.linear_shortcut -> {
                // Failing the API or count check shows its toast and stops here.
                if (!canCreateShortcut(true)) return
                val shared =
                    preferences.getBoolean("ashaiph7Ieri", false)
                // Toggles the shortcut, saves, notifies listeners, enqueues IconShortcutWorker,
                // and makes the check mark follow the new state.
                val displayTask = {
                    showServiceTipDialog()
                    MobclickAgent.onEvent(this, "ENABLE_SHORTCUT")
                    val icon = findViewById<ImageView>(R.id.img_icon_shortcut)
                    icon.animateVectorDrawable()
                    moment.isShowShortcut = !moment.isShowShortcut
                    moment.isNeedUpdate = true
                    MomentDao.save(moment)
                    EventBus.getDefault().post(ResultCode(ResultCode.CHANGE_SHORTCUT))
                    TaskScheduler.enqueueOneTimeWork(this, IconShortcutWorker::class.java)
                    if (moment.isShowShortcut) binding.imgChkShortcut.visible()
                    else binding.imgChkShortcut.gone()
                }
                // A shortcut can be created only by premium users or after a successful share.
                // Removing an existing one is always allowed.
                if (moment.isShowShortcut || UserSession.getInstance().isPremiumActive() || shared) {
                    displayTask()
                } else {
                    Toast.makeText(this, R.string.share_to_unlock, Toast.LENGTH_SHORT).show()
                    // A successful share only records the unlock and hides the share badge. The
                    // shortcut is not created, so the user must tap again.
                    AppIntentHelper.shareAppImage(this, object : UMShareListener {
                        override fun onResult(p0: SHARE_MEDIA?) {
                            preferences.edit().putBoolean("ashaiph7Ieri", true).apply()
                            binding.imgShare.gone()
                            Toast.makeText(this@MomentActivity, "分享成功", Toast.LENGTH_SHORT).show()
                        }

                        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                            Toast.makeText(this@MomentActivity, "出现错误", Toast.LENGTH_SHORT).show()
                        }

                        override fun onCancel(p0: SHARE_MEDIA?) {
                            Toast.makeText(this@MomentActivity, "取消分享", Toast.LENGTH_SHORT).show()
                        }

                        override fun onStart(p0: SHARE_MEDIA?) {
                        }

                    })
                    return
                }
            }
            com.example.countdown.R.id.linear_calendar -> {
                val icon = findViewById<ImageView>(R.id.mIconCalendar)
                icon.animateVectorDrawable()

                // Free users can still remove an existing calendar event, but adding one needs
                // premium.
                val hadAdded = CalendarEventDao.exists(moment.id)

                if (!hadAdded && isFreeUser()) {
                    PremiumDialog(this).show()
                    return
                }

                // If either calendar permission is not yet granted, the handler returns. Because
                // onActivityResult only logs, the user has to tap again after granting.
                if (!checkPermission(this, 303, Manifest.permission.WRITE_CALENDAR)) return
                if (!checkPermission(this, 304, Manifest.permission.READ_CALENDAR)) return
                if (!hadAdded) {
                    showServiceTipDialog()
                    MobclickAgent.onEvent(this, "ENABLE_CALENDAR")
                    val entity = CalendarEvent()
                    entity.moment.target = moment
                    entity.createAt = DateTime()
                    // The calendar record uses the moment's id as its own, so there is at most one
                    // record per moment, and exists/findById can look it up by moment id.
                    entity.id = moment.id
                    CalendarEventDao.save(entity)
                    binding.imgChkCalendar.visible()
                } else {
                    // remove calendar event
                    binding.imgChkCalendar.gone()
                    val entity = CalendarEventDao.findById(moment.id!!)
                    entity?.apply {
                        // The system calendar event is deleted only if an event id was recorded.
                        // The local record is deleted either way.
                        eventId?.apply {
                            val delete = CalendarHelper.deleteEvent(
                                this@MomentActivity,
                                eventId
                            )
                            Logger.d("DELETE EVENT RESULT: $delete")
                        }
                        CalendarEventDao.delete(this)
                    }

                }
                // CalenderWorker is enqueued after both adding and removing, so it runs on every
                // change.
                TaskScheduler.enqueueOneTimeWork(this, CalenderWorker::class.java)
            }
        }
    }

    /**
     * The binding must be set before the toolbar lookups. The id check must happen before `moment`
     * is assigned, because everything after it reads the lateinit field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_moment)

        TimeHelper.setupToolbar(this, findViewById(R.id.toolbar))
        toolbarHeight = ScreenUtils.dpToPx(318f)
        findViewById<Toolbar>(R.id.toolbar).title = ""
        setSupportActionBar(findViewById(R.id.toolbar), true)

        // A missing extra gives -1. If no active moment matches, widgets are refreshed and the
        // activity finishes before any lateinit field is used.
        val momentId = intent.getLongExtra(idExtraKey, -1)
        val exists = MomentDao.existsActive(momentId)
        if (!exists) {
            Toast.makeText(this, getString(R.string.moment_does_not_exists), Toast.LENGTH_SHORT).show()
            WidgetTools.updateAllWidget(this)
            finish()
            return
        }
        // If the lookup still returns null, an empty Moment is used so the field is always
        // initialised.
        moment = MomentDao.findById(momentId) ?: Moment()
        momentLiveData = ViewModelProvider(this)[MomentModel::class.java].getMomentLiveData(
            intent.getLongExtra(idExtraKey, -1)
        )

        binding.linearNotification.setOnClickListener(this)
        binding.linearCalendar.setOnClickListener(this)
        binding.linearShortcut.setOnClickListener(this)
        binding.linearPlayPause.setOnClickListener(this)
        val content: View = findViewById(R.id.fullscreen_content)
        content.setOnClickListener { toggleFullscreen() }


        // Without the toast flag this only tests availability. Unavailable shortcut controls are
        // dimmed. Otherwise non-premium users who have not yet shared see the share badge.
        if (!canCreateShortcut()) {
            binding.imgIconShortcut.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white_alpha_127))
            binding.tvShortcut.setTextColor(ContextCompat.getColor(this, R.color.white_alpha_127))
        } else {
            if (!UserSession.getInstance().isPremiumActive() && !preferences.getBoolean("ashaiph7Ieri", false)) {
                binding.imgShare.visible()
            }
        }

        // pause at
        val momentDrawable = MomentDrawable(this)
        binding.imgPlayPause.setImageDrawable(momentDrawable)

        // An empty result means the moment no longer matches the query, so the screen closes.
        momentLiveData.observe(this, Observer<List<Moment>> { list ->
            if (list.isEmpty()) {
                finish()
            } else {
                moment = list[0]
                // 更新描述信息
                binding.moment = moment
                val phrase = CountdownTextFormatter(this)
                    .setMoment(moment)
                    .setUntilTemplateRes(R.string.count_typed_text_until)
                    .setSinceTemplateRes(R.string.count_typed_text_since)
                    .setNowTemplateRes(R.string.count_typed_text_today)
                    .getTimingText()
                // The note, when present, follows the timing phrase on a new line.
                if (!moment.note.isNullOrEmpty()) binding.typedTextView.setTypedText("$phrase.\n${moment.note}")
                else binding.typedTextView.setTypedText(phrase)
                if (moment.pauseAt == null) momentDrawable.switchToRunning(true)
                else momentDrawable.switchToPaused(true)

                updateMomentInfo()
            }
        })

        countdownFormatTypeTitles = resources.getStringArray(R.array.countdown_format_titles)
        // Each tap moves to the next format type, shows its title and saves it. The titles array
        // is indexed by the type's id, so it needs an entry for every id.
        findViewById<CountdownView>(R.id.countdown_view).setOnClickListener {
            val countdownView = findViewById<CountdownView>(R.id.countdown_view)
            val countdownMoment = countdownView.moment
            val countdownFormatType =
                CountdownFormatType.nextType(countdownMoment.countdownFormatType)
            this.showToast(countdownFormatTypeTitles[countdownFormatType.id])
            countdownMoment.countdownFormatType = countdownFormatType
            MomentDao.save(countdownMoment)
        }

        // Two onboarding tips shown once. The first highlights the countdown view. Dismissing it
        // reads the flag before clearing it, so the share-button tip follows only on that first
        // run.
        if (preferences.getBoolean("we5Gaegh", true)) {
            TapTargetView.showFor(
                this,
                TapTarget.forView(
                    findViewById<CountdownView>(R.id.countdown_view),
                    getString(R.string.tip_click_to_change_countdown_format)
                )
                    .outerCircleColor(R.color.material_blue)
                    .outerCircleAlpha(0.96f)
                    .dimColor(R.color.black)
                    .drawShadow(true)
                    .cancelable(true)
                    .tintTarget(true)
                    .targetRadius(30),
                object : TapTargetView.Listener() {
                    override fun onTargetDismissed(view: TapTargetView?, fromTargetClick: Boolean) {
                        super.onTargetDismissed(view, fromTargetClick)
                        val showShareTip = preferences.getBoolean("we5Gaegh", true)
                        preferences.edit().putBoolean("we5Gaegh", false).apply()
                        if (showShareTip) {
                            TapTargetView.showFor(
                                this@MomentActivity,
                                TapTarget.forView(
                                    findViewById<Toolbar>(R.id.toolbar).findViewById<View>(R.id.menu_share),
                                    getString(R.string.image_text_share),
                                    getString(R.string.share_this_moment_to_your_friends)
                                ).outerCircleColor(R.color.material_blue)
                                    .outerCircleAlpha(0.96f)
                                    .targetCircleColor(R.color.white)
                                    .dimColor(R.color.black)
                                    .drawShadow(true)
                                    .cancelable(true)
                                    .tintTarget(false)
                                    .icon(
                                        ContextCompat.getDrawable(
                                            this@MomentActivity,
                                            R.drawable.ic_share_white_24dp
                                        )
                                    )
                                    .targetRadius(30),
                                object : TapTargetView.Listener() {
                                    override fun onTargetDismissed(view: TapTargetView?, targetClicked: Boolean) {
                                        super.onTargetDismissed(view, targetClicked)
                                        preferences.edit()
                                            .putBoolean("we5Gaegh", false).apply()

                                    }
                                })
                        }
                    }
                }
            )
        }

        // The switch is only ever checked here, never unchecked.
        if (moment.isShowNotification) findViewById<SwitchMaterial>(R.id.mSwitchNotification).isChecked = true

        // add to calendar or not
        if (CalendarEventDao.exists(moment.id!!)) {
            binding.imgChkCalendar.visible()
        }

        binding.tvDate.setOnClickListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_moment, menu)
        optionsMenu = menu
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * All three handler callbacks are removed so none runs against the binding after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(hideIconRunnable)
        handler.removeCallbacks(this)
        handler.removeCallbacks(blinkRunnable)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While the toolbar is hidden, any menu selection just leaves fullscreen and is consumed.
        if (findViewById<Toolbar>(R.id.toolbar).visibility != View.VISIBLE) {
            exitFullscreen()
            return true
        }
        when (item.itemId) {
            R.id.menu_edit -> {
                // The popup animation runs first, and AddActivity opens only when it ends, with
                // the same id extra and request code 1.
                PopupBuilder.create(this, findViewById<Toolbar>(R.id.toolbar).findViewById<View>(item.itemId))
                    .setColor(AppConstants.DEFAULT_THEME_COLOR)
                    .start(object : PopupBuilder.PopupCallback {
                        override fun onEnd() {
                            val intent = Intent(this@MomentActivity, AddActivity::class.java)
                            intent.putExtra(idExtraKey, moment.id)
                            startActivityForResult(intent, 1)
                        }

                    })
            }
            R.id.menu_fullscreen -> {
                toggleFullscreen()
            }
            R.id.menu_share -> {
                val intent = Intent(this, ShareMomentActivity::class.java)
                intent.putExtra(idExtraKey, moment.id)
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This undoes what onResume sets up: countdown updates stop and both preference listeners are
     * unregistered.
     */
    override fun onPause() {
        super.onPause()
        findViewById<CountdownView>(R.id.countdown_view).stopUpdates()
        preferences.unregisterOnSharedPreferenceChangeListener(this)
        sp.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * The premium badge is rechecked on every resume, so a purchase made elsewhere shows up when
     * the user returns.
     */
    override fun onResume() {
        super.onResume()
        findViewById<CountdownView>(R.id.countdown_view).startUpdates()
        Log.d(tag, "onResume")
        if (!UserSession.getInstance().isPremiumActive()) {
            binding.imgCalendarPremium.visible()
        } else {
            binding.imgCalendarPremium.gone()
        }

        preferences.registerOnSharedPreferenceChangeListener(this)
        sp.registerOnSharedPreferenceChangeListener(this)

    }

    /**
     * Listens to both preference stores but reacts to only one key. It reads that key as a long
     * with -1 as the default, then splits on below -1, exactly -1 (also the result when the key is
     * absent) and anything else.
     */
    override fun onSharedPreferenceChanged(p0: SharedPreferences?, key: String?) {
        when (key) {
            "Tei6iju9" -> {
                val value = preferences.getLong("Tei6iju9", -1)
                when {
                    value < -1 -> {
                    }
                    value == -1L -> {
                    }
                    else -> {
                    }
                }
            }

        }
    }

    companion object {
        /**
         * Uses the same "id" key that onCreate reads through idExtraKey.
         */
        fun start(momentId: Long, context: Context) {
            val intent = Intent(context, MomentActivity::class.java)
            intent.putExtra("id", momentId)
            context.startActivity(intent)
        }
    }

    /**
     * Runs 3 s after fullscreen typing finishes. It swaps the typed text back for the info group
     * but leaves fullscreenMode and the system UI flags as they are.
     */
    override fun run() {
        binding.typedTextView.gone()
        binding.groupMomentInfo.visible()
    }
}
