/*
 * Robolectric tests for the floating overlay countdown and the lock-screen card view, driven from
 * the settings screen, a settings fragment, broadcasts and services. Jobs14 holds the shared
 * steps: it stores a moment, opens the home screen or its settings, finds the overlay among
 * WindowManagerGlobal's windows, and reads recorded activity starts. Premium is switched on with
 * setPremium where a feature needs it and reset after each test. Results are checked through the
 * default shared preferences, the moment table, the notification shadow and the window list.
 */
package com.briverex.ticker

import android.app.Activity
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.TestSupport.await
import com.briverex.ticker.TestSupport.latestAlert
import com.briverex.ticker.TestSupport.press
import com.briverex.ticker.TestSupport.setPremium
import com.briverex.ticker.activity.CommonFragmentActivity
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.api.result.UnionDate
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.overlay.OverlapCountdownWindow
import com.briverex.ticker.service.AppService
import com.briverex.ticker.ui.dialog.PremiumDialog
import com.briverex.ticker.ui.fragment.SettingsFragment
import com.briverex.ticker.ui.fragment.SettingsFragment2
import com.briverex.ticker.ui.lockscreen.LockScreenActivity
import com.briverex.ticker.ui.lockscreen.LockScreenService
import com.briverex.ticker.ui.overlap.FloatingViewManager
import org.joda.time.DateTime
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** Jobs 27 (floating overlay countdown) and 28 (lock-screen card view). */
@RunWith(RobolectricTestRunner::class)
class OverlayJobsTest {
    /**
     * A getter, so each use returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.syncWorkManager(app)
    }

    @After
    fun tearDown() {
        // Clears premium so the next test starts as a free user.
        setPremium(null)
    }

    @Test
    fun freeUserGetsPremiumDialogForOverlayAndLockScreen() {
        // A moment exists, so the refusal below comes from the missing premium and not from an
        // empty list.
        Jobs14.moment("Exam")
        val main = Jobs14.openSettings()
        main.findViewById<View>(R.id.linear_overlap).performClick()
        TestSupport.idle()
        assertFalse(main.findViewById<SwitchCompat>(R.id.switch_overlap).isChecked)
        assertEquals(PremiumDialog.PremiumType.OVERLAP_WINDOW, (ShadowDialog.getLatestDialog() as PremiumDialog).type)
        // Key Tei6iju9 keeps its -1 default, and no overlay window is added.
        assertEquals(-1L, Jobs14.prefs.getLong("Tei6iju9", -1))
        assertTrue(Jobs14.overlay() == null)

        main.findViewById<View>(R.id.ll_lock_screen).performClick()
        TestSupport.idle()
        assertFalse(main.findViewById<SwitchCompat>(R.id.switch_lock_screen).isChecked)
        assertEquals(PremiumDialog.PremiumType.LOCK_SCREEN, (ShadowDialog.getLatestDialog() as PremiumDialog).type)
        // The lock-screen setting stays false in MyApplication.sp.
        assertFalse(MyApplication.sp.getBoolean("4oBjx2A9", false))
    }

    @Test
    fun overlayAsksPermissionShowsHidesToNotificationAndComesBackThroughAppService() {
        setPremium(30)
        val moment = Jobs14.moment("Exam")
        val main = Jobs14.openSettings()
        main.findViewById<View>(R.id.linear_overlap).performClick()
        TestSupport.idle()
        // Overlays are not yet allowed, so the switch asks for the permission through
        // startActivityForResult.
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.action)
        assertNull(Jobs14.overlay())

        ShadowSettings.setCanDrawOverlays(true)
        // the system's overlay screen sets no result code
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        TestSupport.idle()
        // Key Tei6iju9 then holds the id of the moment the overlay shows.
        assertEquals(moment.id, Jobs14.prefs.getLong("Tei6iju9", -1))
        val shown = Jobs14.overlay()!!
        assertEquals("Exam", shown.findViewById<TextView>(R.id.tv_title).text.toString())

        // Closing temporarily removes the window, resets the key to -1 and posts notification
        // 999998 with its own title.
        shown.findViewById<View>(R.id.linear_temporarily_closed).performClick()
        TestSupport.idle()
        assertNull(Jobs14.overlay())
        assertEquals(-1L, Jobs14.prefs.getLong("Tei6iju9", -1))
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(nm).getNotification(999998)
        assertEquals(app.getString(R.string.temporarily_closed_overlap_window), shadowOf(notification).contentTitle.toString())

        // The notification's intent starts AppService; Robolectric only records the start, so the
        // service is built and started with that intent by hand.
        notification.contentIntent.send()
        val start = shadowOf(app).nextStartedService
        assertEquals(AppService::class.java.name, start.component!!.className)
        Robolectric.buildService(AppService::class.java, start).create().startCommand(0, 1)
        TestSupport.idle()
        // AppService puts the overlay back with the same moment.
        assertEquals(moment.id, Jobs14.prefs.getLong("Tei6iju9", -1))
        assertNotNull(Jobs14.overlay())
        // Closed so the window does not stay in WindowManagerGlobal for later tests.
        OverlapCountdownWindow.getInstance(app).close()
    }

    @Test
    fun overlayWithoutMomentsTurnsItselfOff() {
        setPremium(30)
        ShadowSettings.setCanDrawOverlays(true)
        val main = Jobs14.openSettings()
        main.findViewById<View>(R.id.linear_overlap).performClick()
        TestSupport.idle()
        assertFalse(main.findViewById<SwitchCompat>(R.id.switch_overlap).isChecked)
        assertEquals(-1L, Jobs14.prefs.getLong("Tei6iju9", -1))
        assertNull(Jobs14.overlay())
    }

    @Test
    fun lockScreenOpensOnScreenOffWithTheMomentsChosenInSettings() {
        setPremium(30)
        Jobs14.moment("Trip")
        val hidden = Jobs14.moment("Exam")
        // Type 3 is the value that hosts the SettingsFragment looked up on the next line.
        val prefsScreen = Robolectric.buildActivity(CommonFragmentActivity::class.java,
            Intent(app, CommonFragmentActivity::class.java).putExtra(CommonFragmentActivity.EXTRA_TYPE_KEY, 3)).setup().get()
        TestSupport.idle()
        val fragment = prefsScreen.supportFragmentManager.fragments.first { it is SettingsFragment } as SettingsFragment
        // This preference opens a multi-choice list of the stored moments.
        fragment.findPreference<Preference>(app.getString(R.string.key_lock_screen_moments))!!.performClick()
        TestSupport.idle()
        val choose = latestAlert()
        val list = choose.listView
        assertEquals(2, list.adapter.count)
        // Unticks item 1, the second moment stored, Exam.
        list.performItemClick(list.adapter.getView(1, null, list), 1, list.adapter.getItemId(1))
        press(AlertDialog.BUTTON_POSITIVE, choose)
        // Hiding one moment writes false under aXa2thegee7d and clears isShowInLockScreen on that
        // moment only.
        assertFalse(Jobs14.prefs.getBoolean("aXa2thegee7d", true))
        assertFalse(MomentDao.findById(hidden.id!!)!!.isShowInLockScreen)

        val main = Jobs14.openSettings()
        main.findViewById<View>(R.id.ll_lock_screen).performClick()
        TestSupport.idle()
        // With premium on, the switch stores true in MyApplication.sp.
        assertTrue(MyApplication.sp.getBoolean("4oBjx2A9", false))
        // With that setting on, the screen-off broadcast starts LockScreenActivity, which is built
        // from the recorded intent.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        TestSupport.idle()
        val open = Jobs14.started(LockScreenActivity::class.java)
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, open).setup().get()
        val cards = lock.findViewById<RecyclerView>(R.id.card)
        // Only Trip is left to show, so the card list ends with one item.
        await("lock-screen card", 60) { cards.adapter!!.itemCount == 1 }
        (app as MyApplication).unregisterLockScreenReceiver()
    }

    // Issue 30: overlay window, floating view manager, lock-screen service
    @Test
    fun temporarilyClosedOverlayRemembersTheDefaultFirstMoment() {
        ShadowSettings.setCanDrawOverlays(true)
        val moment = Jobs14.moment("Exam")
        val window = OverlapCountdownWindow(app)
        // The moment is stored under Tei6iju9 before showMoment is called with no id.
        Jobs14.prefs.edit().putLong("Tei6iju9", moment.id!!).commit()
        window.showMoment()
        TestSupport.idle()
        Jobs14.overlay()!!.findViewById<View>(R.id.linear_temporarily_closed).performClick()
        // Closing temporarily also writes that moment's id under Ay3lo0Eephok.
        assertEquals(moment.id, Jobs14.prefs.getLong("Ay3lo0Eephok", -1))
    }

    @Test
    fun overlayKeepsClearOfTheSavedInsets() {
        ShadowSettings.setCanDrawOverlays(true)
        val moment = Jobs14.moment("Exam")
        // The stored insets have top 120, which the window's y position has to match.
        Jobs14.prefs.edit().putString("Quu7ooth", "{\"left\":0,\"top\":120,\"right\":0,\"bottom\":0}").putInt("aibo0Uiy", 0).commit()
        val window = OverlapCountdownWindow(app)
        window.showMoment(moment.id!!)
        TestSupport.later(1000)
        assertEquals(120, (Jobs14.overlay()!!.layoutParams as WindowManager.LayoutParams).y)
        window.close()
    }

    @Test
    fun floatingViewManagerAddsASecondViewWhileTheFirstIsShown() {
        val manager = FloatingViewManager(app, null)
        manager.addView(View(app), FloatingViewManager.Options())
        manager.addView(View(app), FloatingViewManager.Options())
        // A second addView while the first view is shown leaves just one overlayView in the window
        // list.
        assertEquals(1, WindowManagerGlobal.getInstance().windowViews.count { it === manager.overlayView })
        manager.removeAllViews()
    }

    @Test
    fun lockScreenServiceRestartedWithoutIntent() {
        val controller = Robolectric.buildService(LockScreenService::class.java).create()
        // Restarted with a null intent, the service asks to be restarted again.
        assertEquals(Service.START_STICKY, (controller.get() as Service).onStartCommand(null, 0, 1))
        controller.destroy()
    }

    // Issue 28: overlap switch
    @Test
    fun overlapMomentClearedWhileTheSettingsViewIsGone() {
        val main = Jobs14.openSettings()
        val settings = main.supportFragmentManager.findFragmentByTag(SettingsFragment2::class.java.simpleName)!!
        // Detaching removes the fragment's view but keeps the fragment.
        main.supportFragmentManager.beginTransaction().detach(settings).commitNow()
        // The test passes only if the reaction to this -1 write does not throw while the fragment
        // has no view.
        Jobs14.prefs.edit().putLong("Tei6iju9", -1).apply()
        TestSupport.idle()
        assertNull(settings.view)
    }
}

/** Shared by OverlayJobsTest and SettingsJobsTest. */
internal object Jobs14 {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The same default shared preferences the app code reads, so tests can seed and check its
     * keys.
     */
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    fun moment(name: String): Moment = Moment().apply {
        this.name = name
        // Nine days ahead, so the moment counts down and any screen can show it.
        unionDate = UnionDate(DateTime.now().plusDays(9), 0)
        MomentDao.save(this)
    }

    fun home(): MainActivity {
        // commit, so the value is written before MainActivity is built.
        prefs.edit().putBoolean("the2Kiec", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the home layout, then TestSupport.settle lets the rest of the startup finish.
        await("home screen", 60) { main.findViewById<View>(R.id.iv_avatar) != null }
        TestSupport.settle()
        return main
    }

    fun openSettings(): MainActivity = home().also {
        // The preferences entry on the home screen opens the settings views the tests click.
        it.findViewById<View>(R.id.ll_preferences).performClick()
        TestSupport.idle()
    }

    /** The floating window's content view, if the overlay is on screen. */
    fun overlay(): View? = WindowManagerGlobal.getInstance().windowViews
        .mapNotNull { it.findViewById<View>(R.id.linear_temporarily_closed)?.rootView }.firstOrNull()

    /**
     * Matches on the class name of the intent's component.
     */
    fun started(cls: Class<out Activity>): Intent = started { it.component?.className == cls.name }

    /**
     * Each call consumes recorded starts up to the match; if none matches, first throws
     * NoSuchElementException.
     */
    fun started(match: (Intent) -> Boolean): Intent = generateSequence { shadowOf(app).nextStartedActivity }.first(match)

    /**
     * Text of the latest toast, or null if none has been shown.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
