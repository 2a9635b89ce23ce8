/*
 * Exercises the settings screens. It covers preferences on CommonFragmentActivity type 3, the
 * theme-colour picker, the numerals typeface list on type 4, help, rate, about and web pages, the
 * diagnostics copied from the avatar, and the battery-optimisation fallback. Each test clicks real
 * preferences or views, then reads back stored values through Jobs14.prefs, started intents
 * through Jobs14.started and toasts through Jobs14.toast. tearDown resets
 * CountdownTextFormatter.countUp and clears the user session, so static state set by one test is
 * reset before the next. List dialogs are answered through the pick helper, and system screens are
 * faked by registering resolvers with handles.
 */
package com.briverex.ticker

import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.CalendarContract
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.TestSupport.latestAlert
import com.briverex.ticker.TestSupport.press
import com.briverex.ticker.TestSupport.texts
import com.briverex.ticker.TestSupport.views
import com.briverex.ticker.activity.CommonFragmentActivity
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.WebActivity
import com.briverex.ticker.api.result.User
import com.briverex.ticker.api.utils.GsonUtil
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.FontManager
import com.briverex.ticker.util.ad.UtilsTransActivity
import com.lid.lib.LabelTextView
import com.rtugeek.android.colorseekbar.ColorSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog


/** Jobs 37 (preferences), 38 (theme colour), 39 (numerals typeface), 40 (about/help/rate/web), 41 (diagnostics). */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * A getter, so every use reads the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.syncWorkManager(app)
    }

    @After
    fun tearDown() {
        // countUp is static and is changed by the round-days preference, so it is reset here.
        CountdownTextFormatter.countUp = false
        UserSession.setUser(null)
    }

    /**
     * Opens CommonFragmentActivity with the given screen type, then idles so that fragment and
     * preference work posted during setup has finished.
     */
    private fun screen(type: Int) = Robolectric.buildActivity(CommonFragmentActivity::class.java,
        Intent(app, CommonFragmentActivity::class.java).putExtra(CommonFragmentActivity.EXTRA_TYPE_KEY, type)).setup().get()
        .also { TestSupport.idle() }

    /**
     * Assumes the screen's fragment is the first one the manager holds.
     */
    private fun fragment(a: CommonFragmentActivity): Fragment = a.supportFragmentManager.fragments.first()

    /**
     * Looks a preference up by the string behind a key resource. The !! fails the test when the
     * screen has no such preference.
     */
    private fun <T : Preference> pref(a: CommonFragmentActivity, key: Int): T =
        (fragment(a) as PreferenceFragmentCompat).findPreference<T>(app.getString(key))!!

    /** A system screen that answers the intent, as the device's own apps do. */
    private fun handles(intent: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
        // A default match from a separate "system" package lets intent resolution find a handler
        // outside the app.
        isDefault = true
        activityInfo = ActivityInfo().apply { packageName = "system"; name = "system.Screen"; applicationInfo = ApplicationInfo().apply { packageName = "system" } }
    })

    /** Picks an entry of a list dialog, as a tap on that row does. */
    private fun pick(d: AlertDialog, index: Int) {
        val list = d.listView
        // Passes the adapter's real row view and id, so the dialog's click listener gets the same
        // arguments as a tap would.
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        TestSupport.idle()
    }

    @Test
    fun languageAndUiModeAreStoredAndRestartTheHomeScreen() {
        val a = screen(3)
        val language = pref<ListPreference>(a, R.string.key_pref_languages)
        language.performClick()
        TestSupport.idle()
        // Entry 1 is the one expected to store "zh" and show its own label as the summary.
        pick(latestAlert(), 1)
        assertEquals("zh", Jobs14.prefs.getString("key_pref_languages", null))
        assertEquals("中文", language.summary.toString())
        val restart = Jobs14.started(MainActivity::class.java)
        // The restart must clear the task, so the home screen is rebuilt in the new language.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val chinese = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        // The restarted MainActivity resolves changelog in the Chinese locale.
        assertEquals("更新日志", chinese.getString(R.string.changelog))
    }

    @Test
    fun uiModeRoundDaysCalendarShowTypeAndAutoNotifyAreKept() {
        val a = screen(3)
        // The round-days preference stores a boolean and also turns on
        // CountdownTextFormatter.countUp.
        pref<Preference>(a, R.string.key_round_days).performClick()
        assertTrue(Jobs14.prefs.getBoolean("xou4EiCh", false))
        assertTrue(CountdownTextFormatter.countUp)

        val showType = pref<ListPreference>(a, R.string.key_calendar_show_type)
        showType.performClick()
        TestSupport.idle()
        pick(latestAlert(), 1)
        assertEquals("1", Jobs14.prefs.getString("key_calendar_show_type", null))
        // The summary follows the chosen entry, and "1" is stored.
        assertEquals(showType.entries[1], showType.summary)

        pref<Preference>(a, R.string.key_auto_notify).performClick()
        // Read with a default of true, the false value shows that the click switched auto-notify
        // off.
        assertFalse(Jobs14.prefs.getBoolean("key_auto_notify", true))

        pref<ListPreference>(a, R.string.key_pref_ui_mode).performClick()
        TestSupport.idle()
        // Entry 2 applies MODE_NIGHT_YES straight away, stores "2" and restarts MainActivity.
        pick(latestAlert(), 2)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("2", Jobs14.prefs.getString("key_pref_ui_mode", null))
        Jobs14.started(MainActivity::class.java)
    }

    @Test
    fun appDetailsBatteryAndRemoveCalendarReachTheSystem() {
        val a = screen(3)
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName))
        // Without a registered handler the details screen would not resolve, so this lets the
        // click start it.
        handles(details)
        pref<Preference>(a, R.string.key_open_app_details_settings).performClick()
        Jobs14.started { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }

        pref<Preference>(a, R.string.key_ignore_battery_optimize).performClick()
        // The battery request carries a package: URI as its data.
        val battery = Jobs14.started { it.action == Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS }
        assertEquals("package:com.example.countdown", battery.dataString)

        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR)
        Robolectric.setupContentProvider(TableProvider::class.java, CalendarContract.AUTHORITY)
        // Inserts two calendars: id 5 named after the app and id 6 named "Work".
        listOf(5L to app.getString(R.string.app_name), 6L to "Work").forEach { (id, name) ->
            app.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Calendars._ID, id); put(CalendarContract.Calendars.NAME, name)
            })
        }
        pref<Preference>(a, R.string.key_calendar).performClick()
        TestSupport.idle()
        // Confirming removal deletes only the calendar named after the app and leaves "Work".
        press(AlertDialog.BUTTON_POSITIVE)
        val names = app.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars.NAME), null, null, null)!!
            .use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
        assertEquals(listOf("Work"), names)
    }

    @Test
    fun themeColourPreviewsLiveCancelRevertsAndDefaultRestores() {
        val main = Jobs14.openSettings()
        // Captures the theme colour in use before the picker changes it, so the cancel step can be
        // checked against it.
        val start = AppConstants.DEFAULT_THEME_COLOR
        main.findViewById<View>(R.id.ll_theme_color).performClick()
        // 100 ms of looper time lets the picker dialog show and lay out its seek bar.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        val picker = latestAlert()
        val bar = views(picker.window!!.decorView).filterIsInstance<ColorSeekBar>().single()
        // Touching at 90% of the bar's width picks a colour that must differ from the starting
        // one.
        val x = bar.width * 0.9f
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 10f, 0))
        TestSupport.idle()
        val picked = bar.color
        assertNotEquals(start, picked)
        // The pick is applied live, before any confirm: to the static default, to the stored
        // preference and to the settings title.
        assertEquals(picked, AppConstants.DEFAULT_THEME_COLOR)
        assertEquals(picked, Jobs14.prefs.getInt("Eij3neis6ma9", 0))
        assertEquals(picked, main.findViewById<TextView>(R.id.tv_settings).currentTextColor)

        // Cancelling reverts all three to the starting colour.
        press(AlertDialog.BUTTON_NEGATIVE, picker)
        assertEquals(start, AppConstants.DEFAULT_THEME_COLOR)
        assertEquals(start, Jobs14.prefs.getInt("Eij3neis6ma9", 0))
        assertEquals(start, main.findViewById<TextView>(R.id.tv_settings).currentTextColor)

        main.findViewById<View>(R.id.ll_theme_color).performClick()
        TestSupport.idle()
        // The neutral button restores black_space_shuttle in both the static default and the
        // preference.
        press(AlertDialog.BUTTON_NEUTRAL)
        val black = ContextCompat.getColor(app, R.color.black_space_shuttle)
        assertEquals(black, AppConstants.DEFAULT_THEME_COLOR)
        assertEquals(black, Jobs14.prefs.getInt("Eij3neis6ma9", 0))
    }

    @Test
    fun freeFontsApplyAndLockedFontsStayLockedWithoutAnAd() {
        val a = screen(4)
        val list = fragment(a).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // 100 ms of looper time lets the RecyclerView lay out its rows before row 1 is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        // Row 1 is a free font. Clicking it applies Futura Book at once and stores its name.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestSupport.idle()
        val futura = FontManager.getInstance().getTypeface(FontManager.FUTURA_BOOK)
        assertEquals(futura, FontManager.getInstance().currentTypeface)
        assertEquals(FontManager.FUTURA_BOOK, Jobs14.prefs.getString("Ab0kiphi", null))

        list.scrollToPosition(7)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        // Row 7 carries the AD label, meaning it is locked behind an ad.
        val locked = list.findViewHolderForAdapterPosition(7)!!.itemView
        assertEquals("AD", locked.findViewById<LabelTextView>(R.id.tv_preview).labelText)
        locked.performClick()
        TestSupport.idle()
        // The dialog's right button starts UtilsTransActivity, which is then built from that
        // started intent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right)!!.performClick()
        TestSupport.idle()
        val ad = Robolectric.buildActivity(UtilsTransActivity::class.java, Jobs14.started(UtilsTransActivity::class.java)).setup().get()
        TestSupport.idle()
        // The ad activity finishes without an ad, so the typeface stays Futura and DIGITAL_7_MONO
        // stays locked.
        assertTrue(ad.isFinishing)
        assertEquals(futura, FontManager.getInstance().currentTypeface)
        assertFalse(Jobs14.prefs.getBoolean(FontManager.DIGITAL_7_MONO, false))
    }

    @Test
    fun aboutHelpRateAndWebPagesOpen() {
        val main = Jobs14.openSettings()
        main.findViewById<View>(R.id.ll_help_feedback).performClick()
        Jobs14.started { it.dataString == app.getString(R.string.url_help) }
        main.findViewById<View>(R.id.ll_rate_app).performClick()
        // With no market handler registered, rating shows a toast instead of starting anything.
        assertEquals("无法打开应用市场", Jobs14.toast())
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName))
        // Once the market URI resolves, the same click starts an intent with that data.
        handles(market)
        main.findViewById<View>(R.id.ll_rate_app).performClick()
        Jobs14.started { it.data == market.data }

        main.findViewById<View>(R.id.ll_about).performClick()
        val about = Robolectric.buildActivity(CommonFragmentActivity::class.java, Jobs14.started(CommonFragmentActivity::class.java)).setup().get()
        TestSupport.idle()
        val root = fragment(about).requireView()
        // The about page shows the version text, and the changelog row opens a dialog with
        // changelog_content.
        assertTrue(texts(root).contains("V 7.4.8"))
        click(root, app.getString(R.string.changelog))
        assertEquals(app.getString(R.string.changelog_content), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        click(root, app.getString(R.string.open_source_license))
        // The licence row opens WebActivity, which shows the licence title and loads url_license.
        val page = Jobs14.started(WebActivity::class.java)
        val web = Robolectric.buildActivity(WebActivity::class.java, page).setup().get()
        assertEquals(app.getString(R.string.open_source_license), web.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(app.getString(R.string.url_license), shadowOf(web.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
    }

    @Test
    fun longPressOnAvatarCopiesDiagnostics() {
        TestSupport.server
        // Signs in a user with id 42, parsed with the app's own Gson, so the diagnostics end with
        // that id.
        UserSession.setUser(GsonUtil.getGson().fromJson("{\"id\":42}", User::class.java))
        val main = Jobs14.home()
        // performLongClick must report the event as handled.
        assertTrue(main.findViewById<View>(R.id.iv_avatar).performLongClick())
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        val text = clip.getItemAt(0).text.toString()
        // The copied text contains the device model and language, and ends with the user id.
        assertTrue(text, text.contains("model=") && text.contains("lang: en") && text.endsWith("id: 42"))
        assertEquals(text, Jobs14.toast())
    }

    private fun click(v: View, text: String) {
        // first() fails when no TextView carries exactly this text.
        views(v).first { it is TextView && it.text.toString() == text }.performClick()
        TestSupport.idle()
    }

    // Battery optimization
    @Test
    fun batteryRequestThatCannotOpenFallsBackToTheSettingsList() {
        val a = screen(3)
        // With checkActivities on, starting an intent that nothing resolves throws. Only the
        // settings-list intent is registered, so the battery request fails and the fallback is the
        // one started.
        shadowOf(app).checkActivities(true)
        handles(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
        pref<Preference>(a, R.string.key_ignore_battery_optimize).performClick()
        Jobs14.started { it.action == Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS }
    }

    // Issue 28: numerals typeface screen
    @Test
    fun fontListKeepsTwentyRowsWhenItsViewIsMadeAgain() {
        val a = screen(4)
        val fonts = fragment(a)
        // Detaching and reattaching the fragment rebuilds its view, and the list must still hold
        // 20 rows, neither duplicated nor empty.
        a.supportFragmentManager.beginTransaction().detach(fonts).commitNow()
        a.supportFragmentManager.beginTransaction().attach(fonts).commitNow()
        assertEquals(20, fonts.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }
}
