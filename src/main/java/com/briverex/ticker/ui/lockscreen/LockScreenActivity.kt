/*
 * Shows a lock-screen page over the keyguard with a clock, a swipeable stack of Moment cards and a
 * blurred background taken from the front card. Moments come from the view model's LiveData. They
 * are filtered by a stored preference, reordered so the last-shown id comes first, and handed to
 * LockScreenAdapter. Swiping a card rotates the adapter's list, reloads the background, stores the
 * new front card's id and restarts countdowns, so the next emission starts on that same card. A
 * Slidr slide-from-left gesture is locked while a finger is on the card stack, and it pauses
 * countdowns while it moves. A minute-tick receiver keeps the clock current; it is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.briverex.ticker.ui.lockscreen

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.preference.PreferenceManager
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrInterface
import com.r0adkll.slidr.model.SlidrListener
import com.r0adkll.slidr.model.SlidrPosition
import com.briverex.ticker.MyApplication
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.getImage
import com.briverex.ticker.util.transformation.BlurTransformation
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.RewindAnimationSetting
import com.yuyakaido.android.cardstackview.StackFrom
import kotlinx.android.synthetic.main.activity_lock_screen.*
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class LockScreenActivity : AppCompatActivity() {

    private val TAG = "LockScreenActivity"
    /**
     * Number of cards the layout manager draws. stopCountdowns also visits only adapter positions
     * 0 until this value, that is 0, 1 and 2.
     */
    private val visibleCount = 3
    val timeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm")
    /**
     * Lazy so the pattern string is read on first use, once the activity has resources, rather
     * than during construction.
     */
    val dateFormatter by lazy { DateTimeFormat.forPattern(getString(R.string.format_date)) }
    private val preferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }
    /**
     * Kept in a field so the exact instance registered in onCreate can be unregistered in
     * onDestroy.
     */
    val timeTickReceiver: TimeTickReceiver = TimeTickReceiver()
    lateinit var cardStackLayoutManager: CardStackLayoutManager
    val viewModel by lazy { ViewModelProviders.of(this).get(LockScreenViewModel::class.java) }
    val adapter by lazy { LockScreenAdapter() }
    lateinit var sliderInterface: SlidrInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.i("LockScreenActivity onCreate")
        // setShowWhenLocked exists from API 27 onward; older versions get the same effect from the
        // window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }
        com.briverex.ticker.util.TimeHelper.register(this)
        setContentView(R.layout.activity_lock_screen)
        // Slides start from the left, with edge-only sliding turned off, so a drag anywhere on the
        // page can begin a slide unless sliderInterface is locked.
        val config = SlidrConfig.Builder().position(SlidrPosition.LEFT).sensitivity(1f)
            .edge(false).edgeSize(0.50f)
            .listener(object : SlidrListener {
                // Called on every progress change, so countdowns stay paused for the whole drag.
                override fun onSlideChange(percent: Float) {
                    stopCountdowns()
                }

                // Any state change restarts countdowns, so they resume once the slide settles or
                // is abandoned.
                override fun onSlideStateChanged(state: Int) {
                    startCountdowns()
                }

                override fun onSlideOpened() {

                }

                override fun onSlideClosed(): Boolean {
                    return false
                }
            }).build()
        sliderInterface = Slidr.attach(this, config)

        // Sets the clock at once, because ACTION_TIME_TICK only arrives at the next minute
        // boundary.
        updateClock()
        com.briverex.ticker.util.TimeHelper.bind(this, tv_time)
        val filter = IntentFilter(Intent.ACTION_TIME_TICK)
        registerReceiver(timeTickReceiver, filter)

        setupCardStack()
        viewModel.momentBox.observe(this, object : Observer<List<Moment>?> {
            override fun onChanged(t: List<Moment>?) {
                // Defaults to true; when false, only moments with isShowInLockScreen are kept. The
                // non-null assertion throws if the LiveData emits null.
                val showAll = preferences.getBoolean(
                    "aXa2thegee7d",
                    true
                )
                // viewModel.moments is rebuilt from scratch on each emission, so repeated
                // emissions never duplicate entries.
                viewModel.moments.clear()
                if (showAll) {
                    viewModel.moments.addAll(t!!)
                } else {
                    viewModel.moments.addAll(t!!.filter { it.isShowInLockScreen })
                }
                // Brings the last-shown card to the front. For example, with [A(1), B(2), C(3)]
                // and stored id 3, the index is 2 and the list becomes [C, A, B]. A stored -1 or
                // an id absent after filtering leaves the order unchanged.
                val lastShowId = MyApplication.sp.getLong("aiSiequ6", -1L)
                if (lastShowId != -1L) {
                    val currentShowIndex = viewModel.moments.indexOfFirst { it.id == lastShowId }
                    if (currentShowIndex > -1) {
                        viewModel.moments.add(0, viewModel.moments.removeAt(currentShowIndex))
                    }
                }
                adapter.replaceMoments(viewModel.moments)
                // An empty list leaves the background untouched.
                if (viewModel.moments.isNotEmpty()) {
                    loadBackground(viewModel.moments[0])
                }
            }
        })
    }

    private fun setupCardStack() {
        // Rewinds animate from the bottom with the library's normal duration and a decelerating
        // curve.
        val settings =
            RewindAnimationSetting.Builder().setDirection(Direction.Bottom)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(DecelerateInterpolator()).build()
        cardStackLayoutManager = CardStackLayoutManager(this, object : CardSwipeListenerAdapter() {
            override fun onCardSwiped(direction: Direction?) {
                super.onCardSwiped(direction)
                // The adapter moves the swiped front card to the end and returns the new front
                // card. Its id is saved under the same key read in the observer, so a later reload
                // starts on it. The assertion throws if that moment has no id.
                val nextMoment = adapter.cycleNextMoment()
                loadBackground(nextMoment)
                MyApplication.sp.edit().putLong("aiSiequ6", nextMoment.id!!).apply()
                startCountdowns()
            }
        }).apply {
            // Cards stack from the bottom and can be swiped in any direction. Each card behind is
            // scaled by 0.95 and shifted by 8 relative to the one in front.
            setStackFrom(StackFrom.Bottom)
            setDirections(Direction.FREEDOM)
            setVisibleCount(visibleCount)
            setScaleInterval(0.95f)
            setTranslationInterval(8.0f)
            setRewindAnimationSetting(settings)
        }
        card.layoutManager = cardStackLayoutManager
        card.adapter = adapter
        // Locks the slide gesture on press and unlocks it on release or cancel, so dragging a card
        // does not slide the activity away. Returning false lets the RecyclerView still receive
        // the event and drag the card.
        card.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        sliderInterface.lock()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        sliderInterface.unlock()
                    }
                }
                return false
            }
        })
    }

    /**
     * Walks every moment index, but only positions that currently have a laid-out holder are
     * found. The cast assumes every holder in the stack is a MomentViewHolder.
     */
    fun startCountdowns() {
        viewModel.moments.forEachIndexed { index, _ ->
            if (card.findViewHolderForAdapterPosition(index) != null) {
                val viewHolder = card.findViewHolderForAdapterPosition(index) as MomentViewHolder
                viewHolder.countdownView.startUpdates()
            }
        }
    }

    /**
     * Only the first visibleCount adapter positions are checked, matching the cards the stack
     * shows.
     */
    fun stopCountdowns() {
        for (i in 0 until visibleCount) {
            if (card.findViewHolderForAdapterPosition(i) != null) {
                val viewHolder = card.findViewHolderForAdapterPosition(i) as MomentViewHolder
                viewHolder.countdownView.stopUpdates()
            }
        }
    }

    private fun updateClock() {
        val now = LocalDateTime.now()
        tv_time.text = now.toString(timeFormatter)
        tv_date.text = now.toString(dateFormatter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(timeTickReceiver)
        LogUtils.i("LockScreenActivity onDestroy")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 屏蔽返回键和菜单键
        LogUtils.i("onKeyDown:$keyCode")
        // Returning true consumes back and menu presses, so neither leaves the lock screen; other
        // keys get the default handling.
        return when (event.keyCode) {
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Inner so it can call the enclosing activity's updateClock; any intent other than a time tick
     * is ignored.
     */
    inner class TimeTickReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && Intent.ACTION_TIME_TICK == intent.action) {
                updateClock()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Shimmer and countdowns run only between onResume and onStop.
        shimmer_view_container.startShimmer()
        startCountdowns()
        LogUtils.i("LockScreenActivity onResume")
    }

    override fun onStop() {
        super.onStop()
        stopCountdowns()
        shimmer_view_container.stopShimmer()
        LogUtils.i("LockScreenActivity onStop")
    }

    /**
     * A null moment loads the system wallpaper with a white placeholder. Otherwise the moment's
     * image is blurred and delivered through a custom target, with the current background drawable
     * as placeholder so the old image stays visible while the new one loads.
     */
    private fun loadBackground(moment: Moment? = null) {
        if (moment == null) {
            val wallpaperManager = WallpaperManager.getInstance(this)
            GlideApp.with(iv_background).load(wallpaperManager.drawable)
                .placeholder(R.color.white)
                .transform(BlurTransformation(25, 16))
                .into(iv_background)
        } else {
            GlideApp.with(iv_background)
                .load(moment.getImage(this))
                .placeholder(iv_background.drawable)
                .transform(BlurTransformation(25))
                .into(object : CustomTarget<Drawable>() {
                    // Left empty, so the last drawable stays on screen when the request is
                    // cleared.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        iv_background.setImageDrawable(resource)
                    }

                })
        }
    }
}
