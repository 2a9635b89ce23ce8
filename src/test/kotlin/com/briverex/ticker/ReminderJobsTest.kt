/*
 * Exercises the app's reminder and notification behaviour under Robolectric. It covers pinned
 * moments in the shade, countdowns for approaching moments and their ignore action, alerts set in
 * AddActivity, the yearly birthday roll-over, premium-gated calendar sync, shortcuts, the periodic
 * refresh scheduled at boot, the quick-settings tile and shared media sessions. Each test starts
 * from freshHost() and ends with setPremium(null), so premium state set by one test is reset
 * before the next. Tests drive real activities, services and workers built by Robolectric, then
 * check results through the shadow NotificationManager, the started-service and started-activity
 * queues, the DAOs and WorkManager. The service-queue helper consumes what it reads, so a later
 * call only sees services started after the previous call.
 */
package com.briverex.ticker

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.briverex.ticker.Jobs11.app
import com.briverex.ticker.Jobs11.freshHost
import com.briverex.ticker.Jobs11.saveMoment
import com.briverex.ticker.TestSupport.await
import com.briverex.ticker.TestSupport.latestAlert
import com.briverex.ticker.TestSupport.setPremium
import com.briverex.ticker.activity.AddActivity
import com.briverex.ticker.activity.AlertActivity
import com.briverex.ticker.activity.MomentActivity
import com.briverex.ticker.activity.ShortcutActivity
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Alert
import com.briverex.ticker.bean.CalendarEvent
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.AlertService
import com.briverex.ticker.config.ApproachingTaskDao
import com.briverex.ticker.config.CalendarEventDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.databinding.ActivityAddBinding
import com.briverex.ticker.databinding.ActivityMomentBinding
import com.briverex.ticker.service.AlertCountdownService
import com.briverex.ticker.service.AppService
import com.briverex.ticker.service.CountdownService
import com.briverex.ticker.service.RefreshTileService
import com.briverex.ticker.service.worker.CalenderWorker
import com.briverex.ticker.service.worker.NotificationWorker
import com.briverex.ticker.service.worker.RefreshWorker
import com.briverex.ticker.ui.dialog.PremiumDialog
import com.briverex.ticker.util.NotificationUtils
import com.briverex.ticker.util.TaskScheduler
import com.briverex.ticker.util.startup.ThirdPartySdkInitTask
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.xmlpull.v1.XmlPullParser

@RunWith(RobolectricTestRunner::class)
class ReminderJobsTest {
    /**
     * A getter, not a stored field, so every use fetches the shadow of the application's
     * NotificationManager afresh.
     */
    private val nm get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun setUp() = freshHost()

    @After
    fun tearDown() = setPremium(null)

    /**
     * Pops pending started-service intents one by one until Robolectric returns null. This empties
     * the queue, so two calls never return the same intent.
     */
    private fun startedServices(): List<Intent> = generateSequence { shadowOf(app).nextStartedService }.toList()
    /**
     * Returns the first intent whose component class matches. If none matches it throws
     * NoSuchElementException, which fails the test.
     */
    private fun started(list: List<Intent>, cls: Class<*>) = list.first { it.component?.className == cls.name }
    /**
     * A missing extra becomes the text "null" instead of throwing, so an absent title or text
     * still fails inside the assertEquals that compares it.
     */
    private fun text(n: Notification, key: String) = n.extras.getCharSequence(key).toString()

    private fun openMoment(m: Moment): Activity {
        // setup() takes the activity through create, start, resume and visible, with the moment id
        // passed as the "id" extra.
        val act = Robolectric.buildActivity(MomentActivity::class.java, Intent(app, MomentActivity::class.java).putExtra("id", m.id)).setup().get()
        // Finds the binding from the same row that pinning clicks. The moment is not necessarily
        // bound at the end of setup(), so the test waits until the bound moment's id matches the
        // one requested.
        await("${m.name} shown", 200) { DataBindingUtil.findBinding<ActivityMomentBinding>(act.findViewById(R.id.linear_notification))?.moment?.id == m.id }
        return act
    }

    private fun click(act: Activity, id: Int) {
        // Clicks the view, then idles so that work the click handler posted runs before the caller
        // asserts anything.
        act.findViewById<View>(id).performClick()
        TestSupport.idle()
    }

    @Test
    fun pinnedMomentsGoToTheShadeWithASummary() {
        val exam = saveMoment("Exam", DateTime.now().plusDays(10))
        val trip = saveMoment("Trip", DateTime.now().plusDays(20))
        // The first click on the notification row pins Exam, giving it a notification under its
        // own id.
        click(openMoment(exam), R.id.linear_notification)
        await("exam pinned", 200) { nm.getNotification(exam.id.toInt()) != null }
        // While only one moment is pinned, nothing may exist under 99999. That is the id the test
        // later reads the summary from.
        assertNull("one pinned moment has no summary", nm.getNotification(99999))
        val act = openMoment(trip)
        click(act, R.id.linear_notification)
        // After Trip is also pinned, both the summary and Trip's own notification must appear.
        await("summary", 200) { nm.getNotification(99999) != null && nm.getNotification(trip.id.toInt()) != null }
        // The summary text is notification_total_moment formatted with the number of pinned
        // moments, here 2.
        assertEquals(app.getString(R.string.notification_total_moment, 2), text(nm.getNotification(99999), Notification.EXTRA_TEXT))
        // There are three notifications: the two pinned moments plus the summary.
        assertEquals(3, nm.size())
        // A second click on the same row unpins Trip. Its notification goes away and the flag is
        // saved as false in MomentDao.
        click(act, R.id.linear_notification)
        assertNull(nm.getNotification(trip.id.toInt()))
        assertFalse(MomentDao.findById(trip.id)!!.isShowNotification)
    }

    @Test
    fun approachingMomentsCountDownAndIgnoreSilencesOne() {
        // Launch (20 minutes away) and Call (40 minutes away) are near. Dinner, 5 hours away, must
        // stay off the approaching list, as the check after the ignore confirms.
        val launch = saveMoment("Launch", DateTime.now().plusMinutes(20))
        val call = saveMoment("Call", DateTime.now().plusMinutes(40))
        saveMoment("Dinner", DateTime.now().plusHours(5))
        // Enqueueing refresh work is expected to start CountdownService. The next line fails if no
        // such service intent was queued.
        TaskScheduler.enqueueRefreshWork(app)
        val start = started(startedServices(), CountdownService::class.java)
        // The approaching alert is posted under the moment id plus 9996. For example, moment id 4
        // gives notification id 10000.
        val alert = nm.getNotification((launch.id + 9996).toInt())
        assertEquals(app.getString(R.string.event_approaching, "Launch"), text(alert, Notification.EXTRA_TITLE))
        assertEquals("Phiej9me", alert.channelId)

        // Builds CountdownService from the intent that was actually started and delivers one start
        // command, with startId 1.
        val service = Robolectric.buildService(CountdownService::class.java, start).create().startCommand(0, 1).get()
        await("countdown notifications", 200) {
            // Waits until the foreground notification belongs to Launch, the nearer moment, and
            // Call also has a notification under its own id.
            shadowOf(service).lastForegroundNotificationId == launch.id.toInt() && nm.getNotification(call.id.toInt()) != null
        }
        // The summary for several approaching moments lives under 999999, separate from the 99999
        // used for pinned moments.
        assertNotNull("several approaching moments get a summary", nm.getNotification(999999))
        // single() requires exactly one action on the foreground notification whose title is the
        // ignore string.
        val ignore = shadowOf(service).lastForegroundNotification.actions.single { it.title == app.getString(R.string.ignore) }
        ignore.actionIntent.send()
        TestSupport.idle()
        // Firing the action's PendingIntent queues an AppService start with this action. The
        // earlier drain removed older intents, so single() only sees what the ignore produced.
        val command = startedServices().single { it.action == "ACTION_IGNORE_COUNTDOWN" }
        // The ignore flag is stored only once AppService handles the command, so the command must
        // be delivered before the DAO check.
        Robolectric.buildService(AppService::class.java, command).create().startCommand(0, 2)
        assertTrue(ApproachingTaskDao.findById(launch.id)!!.isIgnore)
        // Once Launch is ignored, only Call remains approaching. Dinner never was.
        assertEquals(listOf(call.id), TaskScheduler.getApproachingMoments().map { it.id })
        // With an ignore applied, CountdownService is expected to be stopped, and it is the first
        // stopped-service intent in the queue.
        assertEquals(CountdownService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun reminderSetInAddActivityOpensAlertActivityWhenDue() {
        // The "type" extra opens the editor in COUNTDOWN mode.
        val add = Robolectric.buildActivity(AddActivity::class.java, Intent(app, AddActivity::class.java).putExtra("type", "COUNTDOWN")).setup().get()
        TestSupport.idle()
        add.findViewById<EditText>(R.id.mTvName).setText("Standup")
        // Opens the reminder-offset list whose second entry the next line picks.
        click(add, R.id.layout_alert)
        latestAlert().listView.performItemClick(null, 1, 1) // 30 minutes before
        // The target is 30 minutes 10 seconds ahead, so the 30-minute-early reminder falls about
        // 10 seconds from now.
        val target = DateTime.now().plusMinutes(30).plusSeconds(10)
        // Sets date and time directly on the bound moment instead of going through the date and
        // time pickers.
        DataBindingUtil.findBinding<ActivityAddBinding>(add.findViewById(R.id.layout_alert))!!.moment!!.apply {
            solarDate = target.toLocalDate(); time = target.toLocalTime()
        }
        shadowOf(add).clickMenuItem(R.id.menu_save)
        // single() requires that saving created exactly one active moment.
        val moment = MomentDao.getActiveByCreateAt().single()
        // The alert's nextTime is the target minus the offset. For example, if it is 12:00:00 now,
        // the target is 12:30:10 and the alert is 12:00:10.
        assertEquals(target.minusMinutes(30).millis, AlertService.findByMomentId(moment.id)!!.nextTime.millis)

        // The save is expected to have started AlertCountdownService. It is built from that
        // started intent.
        Robolectric.buildService(AlertCountdownService::class.java, started(startedServices(), AlertCountdownService::class.java))
            .create().startCommand(0, 1)
        var due: Intent? = null
        // Runs at most 60 rounds, each advancing the looper by one second and sleeping 250 ms of
        // real time, and stops once AlertActivity appears. DateTime.now() follows the system
        // clock, so the sleeps (up to 15 s in total) let real time pass the 10-second offset.
        repeat(60) {
            if (due == null) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
                // Drains the started-activity queue each round and keeps the first AlertActivity
                // intent. Any other activities are discarded.
                due = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == AlertActivity::class.java.name }
                Thread.sleep(250)
            }
        }
        // due!! fails the test if no AlertActivity was started within the 60 rounds.
        assertEquals(moment.id, due!!.getLongExtra("id", -1))
        val alertScreen = Robolectric.buildActivity(AlertActivity::class.java, due).setup().get()
        TestSupport.idle()
        assertEquals("Standup", alertScreen.findViewById<TextView>(R.id.tv_name).text.toString())
        // No moment has id 424242, so AlertActivity is expected to finish itself already during
        // create.
        val unknown = Intent(app, AlertActivity::class.java).putExtra("id", 424242L)
        assertTrue(Robolectric.buildActivity(AlertActivity::class.java, unknown).create().get().isFinishing)
    }

    @Test
    fun refreshMovesAPassedBirthdayAndItsReminderToNextYear() {
        // The birthday falls 10 days in the past at 09:00, so refresh must move it forward.
        val born = DateTime.now().minusDays(10).withTime(9, 0, 0, 0)
        val mum = saveMoment("Mum", born) { type = MomentType.BIRTHDAY; periodType = -3 }
        // A zero offset makes the alert's nextTime equal the moment's own date and time.
        AlertService.scheduleAlert(Alert(Duration(0L), "At the time").apply { moment.target = mum })
        TaskScheduler.enqueueRefreshWork(app)
        TestSupport.idle()
        // Both the date and the alert move exactly one year on. For example, 09:00 ten days ago
        // becomes 09:00 on the same calendar day next year.
        val next = born.plusYears(1)
        assertEquals(next.toLocalDate(), MomentDao.findById(mum.id)!!.solarDate)
        assertEquals(next.millis, AlertService.findByMomentId(mum.id)!!.nextTime.millis)
    }

    @Test
    fun calendarIsPremiumOnlyButRemovingIsAlwaysAllowed() {
        // Registers TableProvider under the calendar authority so that Events and Calendars
        // queries made by the app land in it.
        Robolectric.setupContentProvider(TableProvider::class.java, CalendarContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val wedding = saveMoment("Wedding", DateTime.now().plusDays(30))
        val act = openMoment(wedding)
        // Without premium, the premium badge is shown next to the calendar option.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.img_calendar_premium).visibility)
        click(act, R.id.linear_calendar)
        // The click opens PremiumDialog and creates no calendar record.
        assertTrue(ShadowDialog.getLatestDialog() is PremiumDialog)
        assertFalse(CalendarEventDao.exists(wedding.id))

        // With premium granted, the same click creates an event and stores its id.
        setPremium(30)
        click(act, R.id.linear_calendar)
        val eventId = CalendarEventDao.findById(wedding.id)!!.eventId!!
        val events = CalendarContract.Events.CONTENT_URI
        app.contentResolver.query(events, arrayOf("_id", "calendar_id", "allDay", "title"), null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(eventId, it.getLong(0))
            // The event is saved as all-day ("1"), and its title is not empty.
            assertEquals("1", it.getString(2))
            assertTrue(it.getString(3).isNotEmpty())
            val calendar = app.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf("_id", "account_type", "name"), null, null, null)!!
            calendar.moveToFirst()
            // The event's calendar_id points to the first calendar row, a LOCAL account named
            // after the app.
            assertEquals(it.getLong(1), calendar.getLong(0))
            assertEquals("LOCAL", calendar.getString(1))
            assertEquals(app.getString(R.string.app_name), calendar.getString(2))
        }

        // After premium is withdrawn, clicking again still removes both the record and the
        // provider's event.
        setPremium(null)
        click(act, R.id.linear_calendar)
        assertFalse(CalendarEventDao.exists(wedding.id))
        app.contentResolver.query(events, arrayOf("_id"), null, null, null)!!.use { assertEquals(0, it.count) }
    }

    @Test
    fun shortcutNeedsPremiumOrOneShareOfTheApp() {
        ThirdPartySdkInitTask().run() // what agreeing to the licence starts: the share SDK
        val race = saveMoment("Marathon", DateTime.now().plusDays(40))
        val act = openMoment(race)
        // Without premium and before any share, the click only shows the share_to_unlock toast and
        // leaves the shortcut flag false.
        click(act, R.id.linear_shortcut)
        assertEquals(app.getString(R.string.share_to_unlock), ShadowToast.getTextOfLatestToast())
        assertFalse(MomentDao.findById(race.id)!!.isShowShortcut)
        // Chooses the first entry of the share dialog, before the chosen-target broadcast is sent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // the share sheet reports the app the user picked
        app.sendBroadcast(Intent(app.packageName + ".SHARE_TARGET_CHOSEN").setPackage(app.packageName))
        // Idles so the receiver for the chosen-target broadcast runs before the shortcut is tried
        // again.
        TestSupport.idle()

        click(act, R.id.linear_shortcut)
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        // Once the share is recorded, the same click publishes a dynamic shortcut.
        await("dynamic shortcut", 200) { shortcuts.dynamicShortcuts.isNotEmpty() }
        val shortcut = shortcuts.dynamicShortcuts.single()
        // The shortcut id is the moment's uuid, and its intent must reopen MomentActivity without
        // it finishing.
        assertEquals(race.uuid, shortcut.id)
        val opened = Robolectric.buildActivity(MomentActivity::class.java, shortcut.intent).setup().get()
        assertFalse(opened.isFinishing)
    }

    @Test
    fun bootSchedulesThePeriodicRefreshAndItsChainPostsPinnedMoments() {
        val pinned = saveMoment("Anniversary", DateTime.now().plusDays(5)) { isShowNotification = true }
        // The boot broadcast is expected to enqueue the periodic RefreshWorker as unique work
        // named after the class.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        TestSupport.idle()
        // single() requires exactly one work entry under that unique name.
        val periodic = WorkManager.getInstance(app).getWorkInfosForUniqueWork(RefreshWorker::class.java.name).get().single()
        // Marking the period as met runs the refresh, and the work chained after it posts the
        // pinned moment's notification.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setPeriodDelayMet(periodic.id)
        await("pinned moment posted by the chain", 200) { nm.getNotification(pinned.id.toInt()) != null }

        // The chain also starts AppService, which is driven here through one start command.
        val appService = Robolectric.buildService(AppService::class.java, started(startedServices(), AppService::class.java))
            .create().startCommand(0, 1).get()
        // AppService runs in the foreground under notification id 9999.
        assertEquals(9999, shadowOf(appService).lastForegroundNotificationId)
        // After 26 seconds of looper time, the service is expected to have stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(26))
        assertTrue(shadowOf(appService).isStoppedBySelf)
    }

    @Test
    fun quickSettingsTileAndStaticShortcutRefreshOnDemand() {
        val tile = Robolectric.buildService(RefreshTileService::class.java).create().get()
        tile.onStartListening()
        // The tile label is HH:mm. Reading the clock before and after the click allows for a
        // minute boundary between the two reads.
        val before = DateTime.now().toString("HH:mm")
        tile.onClick()
        assertTrue(tile.qsTile.label.toString() in setOf(before, DateTime.now().toString("HH:mm")))
        assertEquals(app.getString(R.string.refreshing), ShadowToast.getTextOfLatestToast())

        val xml = app.resources.getXml(R.xml.shortcuts)
        var target: String? = null
        // Scans shortcuts.xml until the first intent tag and reads its android:targetClass
        // attribute.
        while (target == null && xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.eventType == XmlPullParser.START_TAG && xml.name == "intent")
                target = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "targetClass")
        }
        assertEquals(ShortcutActivity::class.java.name, target)
        val shortcut = Robolectric.buildActivity(ShortcutActivity::class.java).setup().get()
        // ShortcutActivity only triggers a refresh and finishes at once.
        assertTrue(shortcut.isFinishing)
        val runs = WorkManager.getInstance(app).getWorkInfosByTag(RefreshWorker::class.java.name).get()
        // Exactly two RefreshWorker runs have succeeded: one from the tile click and one from the
        // static shortcut.
        assertEquals(listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.SUCCEEDED), runs.map { it.state })
    }

    // Notification helpers
    @Test
    fun momentNotificationsShareOneMediaSession() {
        val exam = saveMoment("Exam", DateTime.now().plusDays(10))
        // A 1×1 bitmap is enough to act as the moment icon.
        val icon = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
        val session = { n: Notification -> n.extras.getParcelable<android.media.session.MediaSession.Token>(Notification.EXTRA_MEDIA_SESSION) }
        val first = session(NotificationUtils.buildMomentNotification(app, exam, icon))
        assertNotNull(first)
        // Building the notification twice yields an equal session token, so the media session is
        // reused and not created per call.
        assertEquals(first, session(NotificationUtils.buildMomentNotification(app, exam, icon)))
    }

    // Issue 27: ignore, summary and calendar sync
    @Test
    fun ignoreForAMomentDeletedMeanwhileStillClearsItsNotification() {
        // Posts a notification under an id that belongs to no stored moment.
        NotificationManagerCompat.from(app).notify(424242, NotificationCompat.Builder(app, "Phiej9me").setSmallIcon(R.drawable.ic_stat_notify).build())
        val ignore = Intent(app, AppService::class.java).setAction("ACTION_IGNORE_COUNTDOWN").putExtra("id", 424242L)
        // The ignore command for that missing moment must still cancel the notification.
        Robolectric.buildService(AppService::class.java, ignore).create().startCommand(0, 1)
        assertNull(nm.getNotification(424242))
    }

    @Test
    fun summaryGoesWhenOnePinnedMomentIsLeft() {
        saveMoment("Exam", DateTime.now().plusDays(10)) { isShowNotification = true }
        val trip = saveMoment("Trip", DateTime.now().plusDays(20)) { isShowNotification = true }
        // With two pinned moments, the notification worker posts the summary.
        TaskScheduler.enqueueOneTimeWork(app, NotificationWorker::class.java)
        await("summary", 200) { nm.getNotification(99999) != null }
        // Unpinning Trip and running the worker again leaves one pinned moment, so the summary
        // must be cancelled.
        MomentDao.save(trip.apply { isShowNotification = false })
        TaskScheduler.enqueueOneTimeWork(app, NotificationWorker::class.java)
        await("summary cancelled", 200) { nm.getNotification(99999) == null }
    }

    @Test
    fun calendarSyncDropsTheFailedEventOfADeletedMomentAndGoesOn() {
        Robolectric.setupContentProvider(TableProvider::class.java, CalendarContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Gone carries a deleteAt, which marks it deleted. Kept does not.
        val gone = saveMoment("Gone", DateTime.now().plusDays(3)) { deleteAt = DateTime.now() }
        val kept = saveMoment("Kept", DateTime.now().plusDays(5))
        // Both records are saved with the moment id and no eventId, so the worker has to create
        // their events.
        listOf(gone, kept).forEach { m -> CalendarEventDao.save(CalendarEvent().apply { id = m.id; moment.target = m }) }
        // After the worker, Gone's record is removed, and Kept still gets an eventId, so one
        // failure does not stop the rest.
        TaskScheduler.enqueueOneTimeWork(app, CalenderWorker::class.java)
        assertFalse(CalendarEventDao.exists(gone.id))
        assertNotNull(CalendarEventDao.findById(kept.id)!!.eventId)
    }
}
