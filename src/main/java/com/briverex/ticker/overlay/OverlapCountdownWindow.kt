/*
 * Shows a single moment's countdown in a draggable floating window drawn over other apps. It can
 * expand into a list for picking a different moment. getInstance hands out a weakly held instance.
 * init inflates the layout and picks the starting moment from the saved id. showMoment checks
 * permission, binds the moment and attaches the view through FloatingViewManager together with the
 * gesture detector. From then on, drags, taps and screen on/off events call back into the same
 * object. These callbacks share the flags showing, expanded, rightVisible and busy, which decide
 * whether the countdown ticks and what is visible. close reverses showMoment and may clear the
 * saved id.
 */
package com.briverex.ticker.overlay

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.GestureDetectorCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.AppService
import com.briverex.ticker.ui.adapter.OverlapItemAdapter
import com.briverex.ticker.ui.overlap.FloatingView
import com.briverex.ticker.ui.overlap.FloatingViewListener
import com.briverex.ticker.ui.overlap.FloatingViewManager
import com.briverex.ticker.ui.overlap.ScreenMonitor
import com.briverex.ticker.ui.text.CountdownView
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.ScreenUtils
import com.briverex.ticker.util.getImage
import com.briverex.ticker.util.extensions.gone
import com.briverex.ticker.util.extensions.setWidth
import com.briverex.ticker.util.extensions.visible

import com.orhanobut.logger.Logger

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as its own gesture, floating-view and screen-state listener, so one object receives drag
 * positions, taps and screen events for the view it inflates.
 */
class OverlapCountdownWindow(val context: Context) :
    Runnable,
    FloatingViewListener,
    ScreenMonitor.Callback,
    GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener {
    /**
     * -1 means no moment is chosen, and the same sentinel is written to the saved id when close is
     * asked to clear it.
     */
    private var momentId: Long = -1
    private var moment: Moment = Moment()
    val tag = "OverlapCountdownWindow"
    private val overlapView: View
    private val preferences: SharedPreferences
    /**
     * The last drag position is read from preferences when the options are first built, and
     * written back on each position change while collapsed.
     */
    var offsetX = 0
    var offsetY = 0
    var showing = false
    /**
     * Set for 500 ms after a pick from the list, so a tap landing in that time does not also
     * toggle the right panel.
     */
    var busy = false
    /**
     * Assigning locks or unlocks the floating view and swaps the countdown card for the moment
     * list. The countdown stops while the list is open and restarts with startUpdates(true) when
     * it closes.
     */
    var expanded: Boolean = false
        set(value) {
            field = value
            viewManager.setLocked(field)
            if (expanded) {
                momentList.visible()
                cardView.gone()
                countdownView.stopUpdates()
                showRightPanel()
                viewManager.showOverlay()
            } else {
                cardView.visible()
                countdownView.startUpdates(true)
                momentList.gone()
                viewManager.hideOverlay()
            }
        }
    private val countdownView: CountdownView
    private val recyclerView: RecyclerView
    private val cardView: CardView
    private val momentList: View
    private val rootView: View
    /**
     * Opacity of the whole overlay while the right panel is hidden, so the collapsed window stays
     * visible but faded.
     */
    private var dimAlpha: Float = 0.3f
    private val rightContainer: LinearLayout
    private val eventImage: ImageView
    private val titleView: TextView
    private val gestureDetector: GestureDetectorCompat
    var rightVisible: Boolean = true
    private val viewManager: FloatingViewManager
    private val screenMonitor: ScreenMonitor
    /**
     * Built once per instance on first use, so the saved position is read only at the first
     * attach. The default is the screen centre, for example (540, 1170) on a 1080 by 2340 screen.
     */
    private val paramsLazy = lazy {
        val options = FloatingViewManager.Options()
        options.snapToEdge = true
        options.width = ScreenUtils.getScreenWidth()
        offsetX = preferences.getInt("thae8Zuo", ScreenUtils.getScreenWidth() / 2)
        offsetY = preferences.getInt("aibo0Uiy", ScreenUtils.getScreenHeight() / 2)
        options.initialX = offsetX
        options.initialY = offsetY
        options
    }

    override fun run() {

    }

    /**
     * The layout is inflated without a parent because FloatingViewManager attaches it later, in
     * showMoment.
     */
    init {
        gestureDetector = GestureDetectorCompat(context, this)
        val inflater = LayoutInflater.from(context)
        overlapView = inflater.inflate(R.layout.overlap_window, null)
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        countdownView = overlapView.findViewById(com.example.countdown.R.id.countdown_view)
        recyclerView = overlapView.findViewById(com.example.countdown.R.id.recycler_view)
        cardView = overlapView.findViewById(R.id.card_view)
        momentList = overlapView.findViewById(R.id.list)
        rootView = overlapView.findViewById(R.id.root_view)
        rightContainer = overlapView.findViewById(R.id.linear_container)
        eventImage = overlapView.findViewById(R.id.img_event)
        titleView = overlapView.findViewById(R.id.tv_title)
        momentId = preferences.getLong("Tei6iju9", -1)
        viewManager = FloatingViewManager(context, this)
        screenMonitor = ScreenMonitor(context)
        // With no saved id, the first active moment is used. If neither branch matches, the blank
        // Moment() set at declaration remains.
        if (momentId == -1L && MomentDao.countActive() > 0) {
            moment = MomentDao.getFirstActive()!!
        } else if (MomentDao.existsActive(momentId)) {
            moment = MomentDao.findById(momentId)!!
        }
        gestureDetector.setOnDoubleTapListener(this)
        overlapView.findViewById<View>(R.id.linear_temporarily_closed).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    Toast.makeText(
                        this@OverlapCountdownWindow.context,
                        this@OverlapCountdownWindow.context.getString(R.string.overlap_hidden_tip),
                        Toast.LENGTH_LONG
                    )
                        .show()
                    // close(true) resets the saved id to -1. The id of the moment shown is stored
                    // under its own key and carried by the notification. The fixed id 999998
                    // means repeated taps replace the notification instead of stacking.
                    close(true)
                    expanded = false
                    NotificationManagerCompat.from(this@OverlapCountdownWindow.context)
                        .notify(999998, buildNotification(this@OverlapCountdownWindow.context, moment.id))
                    preferences.edit().putLong("Ay3lo0Eephok", moment.id).apply()
                }

            })
        }

        // Collapsing from the list goes back to the card with the right panel shown, the countdown
        // running and full opacity restored.
        overlapView.findViewById<View>(R.id.linear_close).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    expanded = false
                    showRightPanel()
                }
            })
        }

    }

    /**
     * Uses the saved id by default. It returns early for -1, for an inactive moment, when already
     * showing, or when the overlay permission is missing on Android 6.0 and later.
     */
    fun showMoment(momentId: Long = preferences.getLong("Tei6iju9", -1)) {
        if (momentId == -1L) {
            return
        }
        if (!MomentDao.existsActive(momentId)) {
            return
        }
        if (showing) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            Toast.makeText(context, context.getString(R.string.please_grant_overlap_permission), Toast.LENGTH_SHORT)
                .show()
            return
        }
        // The monitor lets screen events pause and resume the countdown while the window is shown;
        // close unregisters it.
        screenMonitor.register(this)
        showing = true
        moment = MomentDao.findById(momentId)!!
        bindMoment(moment)

        countdownView.switchToHrLayout()
        countdownView.setTextSizes(12f, 10f)
        countdownView.setTextColor(Color.parseColor("#494644"))
        countdownView.moment = moment
        countdownView.setPadding(0)
        countdownView.setMargin(0)
        countdownView.setUnitMargins(0, 0, 0, 0)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = OverlapItemAdapter(context, object : OverlapItemAdapter.OnMomentClickListener {
            override fun onMomentClick(item: Moment) {
                // Saving the picked id makes it the moment that a later argument-free showMoment
                // reopens.
                preferences.edit().putLong("Tei6iju9", item.id!!).apply()
                bindMoment(item)
                expanded = false
                showRightPanel()
                busy = true
                GlobalScope.launch(Dispatchers.Main) {
                    delay(500)
                    busy = false
                }
            }
        })
        // A saved window rect, when present, is handed to the manager as its safe inset area.
        val rect = ScreenUtils.getSavedWindowRect(context)
        if (rect != null) {
            viewManager.setSafeInsetRect(rect)
        }
        // Attaching only when detached keeps the view from being added twice. The list starts
        // hidden, so the window opens collapsed.
        if (!overlapView.isAttachedToWindow) {
            viewManager.setTrashBackground(R.drawable.anim_trash_outline)
            viewManager.setTrashIcon(R.drawable.bg_premium_red)
            viewManager.addViewWithGesture(overlapView, getParams(), gestureDetector)
            rootView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            momentList.gone()
        }
        countdownView.startUpdates(true)
    }

    /**
     * The field, countdown, title and image are updated together so all of them show the same
     * moment; Glide loads the image asynchronously.
     */
    private fun bindMoment(item: Moment) {
        moment = item
        countdownView.moment = moment
        titleView.text = moment.name
        GlideApp.with(eventImage).load(moment.getImage(context)).centerCrop().into(eventImage)
    }

    /**
     * Resumes ticking only for a shown, collapsed window, mirroring onScreenOff; while expanded
     * the countdown stays stopped.
     */
    override fun onScreenOn() {
        Log.d(tag, "onScreenOn")
        if (showing) {
            if (!expanded) {
                countdownView.startUpdates()
            }
        }
    }

    /**
     * Ignored while expanded, when the view is locked. Otherwise every report, finishing or not,
     * is saved and the countdown that onDown stopped is restarted. With the panel hidden, the
     * countdown returns to the dimmed alpha that onDown raised to 1.
     */
    override fun onPositionChanged(isFinishing: Boolean, x: Int, y: Int) {
        if (expanded) return
        offsetX = x
        offsetY = y
        preferences.edit().putInt("thae8Zuo", x).putInt("aibo0Uiy", y).apply()
        countdownView.startUpdates()
        Logger.d("x:${offsetX} y:${offsetY}")
        if (!rightVisible) {
            countdownView.alpha = dimAlpha
        }
    }

    override fun onScreenOff() {
        Log.d(tag, "onScreenOff")
        if (showing) {
            if (!expanded) {
                countdownView.stopUpdates()
            }
        }
    }

    /**
     * Dropping the saved coordinates means options built afresh later start from the screen centre
     * again.
     */
    override fun onOverlapClosed() {
        preferences.edit().remove("thae8Zuo").remove("aibo0Uiy").apply()
        close(true)
    }

    override fun onOverlapStateChanged() {
    }

    /**
     * Stops ticking, empties the parent FloatingView and the manager's views, then unregisters the
     * monitor. Exceptions from unregister are swallowed so the teardown still finishes.
     */
    fun close(clearSavedMoment: Boolean = false) {
        if (clearSavedMoment) {
            preferences.edit().putLong("Tei6iju9", -1).apply()
        }
        countdownView.stopUpdates()
        showing = false
        if (overlapView.parent != null) {
            (overlapView.parent as FloatingView).removeAllViews()
        }
        viewManager.removeAllViews()
        try {
            screenMonitor.unregister()
        } catch (e: Exception) {
        }

    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        Log.d(tag, "onDoubleTap")
        return true
    }


    /**
     * Called for each event of the second tap. The early return makes the first event expand and
     * the rest do nothing, so the window is not toggled straight back.
     */
    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        Log.d(tag, "onDoubleTapEvent")
        if (expanded) {
            return true
        }
        expanded = !expanded
        return true
    }

    /**
     * Every touch pauses the countdown at full opacity; a drag ends in onPositionChanged, which
     * restarts it.
     */
    override fun onDown(event: MotionEvent): Boolean {
        Log.d(tag, "onDown: $event")
        countdownView.stopUpdates()
        countdownView.alpha = 1f
        return true
    }

    override fun onLongPress(event: MotionEvent) {

    }

    override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        Log.d(tag, "onFling: $event1 $event2")
        return true
    }

    override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return true
    }

    override fun onShowPress(event: MotionEvent) {
        Log.d(tag, "onShowPress: $event")
    }

    /**
     * Toggles the right panel only while collapsed and outside the busy period after a list pick.
     */
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        Log.d(tag, "onSingleTapConfirmed")
        if (expanded || busy) {
            return true
        }
        if (!rightVisible) {
            showRightPanel()
        } else {
            hideRightPanel()
        }
        return true
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        Log.d(tag, "onSingleTapUp: $event")
        return true
    }

    private fun showRightPanel() {
        rightVisible = true
        rightContainer.visibility = View.VISIBLE
        countdownView.startUpdates()
        overlapView.alpha = 1f
        countdownView.alpha = 1f
    }

    /**
     * Dims the whole overlay and stops the countdown, leaving a faded, still window until the next
     * tap.
     */
    private fun hideRightPanel() {
        rightContainer.visibility = View.GONE
        rightVisible = false
        overlapView.alpha = dimAlpha
        countdownView.stopUpdates()
    }

    private fun getParams(): FloatingViewManager.Options {
        return paramsLazy.value
    }

    companion object factory {
        private var instanceRef: WeakReference<OverlapCountdownWindow>? = null
        /**
         * The instance is held weakly, so a new window is built once the old one has been
         * collected. Callers share one window only while something else keeps it reachable.
         */
        fun getInstance(context: Context): OverlapCountdownWindow {
            if (instanceRef == null) {
                instanceRef = WeakReference(OverlapCountdownWindow(context))
            } else if (instanceRef!!.get() == null) {
                instanceRef = WeakReference(OverlapCountdownWindow(context))
            }
            return instanceRef!!.get()!!
        }

        /**
         * The content intent starts AppService with the moment id as the "id" extra.
         * FLAG_UPDATE_CURRENT refreshes that extra on an existing matching pending intent. Ongoing
         * prevents swiping the notification away, while auto-cancel removes it when tapped.
         */
        fun buildNotification(context: Context, momentId: Long): Notification {
            val intent = Intent(context, AppService::class.java)
            intent.action = "woach3eew5Ee"
            intent.putExtra("id", momentId)
            val pendingIntent = AppIntentHelper.createServicePendingIntent(
                context,
                804,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            return NotificationCompat.Builder(context, "aeVa5ui5")
                .setContentTitle(context.getString(R.string.temporarily_closed_overlap_window)).setContentText(
                    context.getString(R.string.click_to_show_overlap_again)
                ).setSmallIcon(R.drawable.ic_stat_notify).setOngoing(true).setAutoCancel(true)
                .setSilent(true)
                .setShowWhen(true)
                .setContentIntent(pendingIntent)
                .build()
        }
    }

}
