/*
 * Drives the app's home-screen widgets end to end under Robolectric. Each test saves moments
 * through MomentDao, creates widgets in the shadow app widget host, then reads the inflated widget
 * views back by id. Taps are replayed by clicking a widget view and starting AppService with the
 * intent its PendingIntent recorded, and the action string that comes back names the handler that
 * ran. The LauncherHost shadow routes every AppWidgetManager of the current application to one
 * host, so updates made from any context land in the views the tests read. Settings tests change
 * controls in WidgetSettingsActivity, save through the menu, then check both the record from
 * WidgetService and the redrawn view.
 */
package com.briverex.ticker

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import com.briverex.ticker.TestSupport.later
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.MomentActivity
import com.briverex.ticker.activity.WidgetSettingsActivity
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.config.MomentManager
import com.briverex.ticker.db.WidgetService
import com.briverex.ticker.service.AppService
import com.briverex.ticker.service.RealTimeService
import com.briverex.ticker.service.core.text.StringUtils
import com.briverex.ticker.ui.adapter.WidgetTypeAdapter
import com.briverex.ticker.util.TaskScheduler
import com.briverex.ticker.widget.*
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.rtugeek.android.colorseekbar.ColorSeekBar
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 29-32: home-screen widgets in Robolectric's app widget host, their settings, the list widget and the real-time widget. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [WidgetJobsTest.LauncherHost::class])
class WidgetJobsTest {
    /**
     * One launcher host for every context (Robolectric keeps one per context); it also merges partial updates.
     * A manager made in an earlier test reaches no host: Glide may deliver that test's images after it has ended.
     */
    @Implements(AppWidgetManager::class)
    class LauncherHost : ShadowAppWidgetManager() {
        /**
         * Captures the application that is current when this shadow is made. Once a later test has
         * a new application, home is null for this shadow and its calls are dropped.
         */
        private val testApp = RuntimeEnvironment.getApplication()
        /**
         * Resolves to the shadow of the manager made for testApp. When that shadow is this one,
         * the overrides below call the base shadow instead of forwarding to themselves without
         * end.
         */
        private val home: LauncherHost? get() =
            if (testApp === RuntimeEnvironment.getApplication()) Shadow.extract<LauncherHost>(AppWidgetManager.getInstance(testApp)) else null

        /**
         * Forwards a full update to the home host unless this is the home host. With no home, the
         * update is ignored, so a late Glide delivery from an ended test cannot touch the new
         * test's views.
         */
        @Implementation
        override fun updateAppWidget(appWidgetId: Int, views: RemoteViews): Unit =
            if (home === this) super.updateAppWidget(appWidgetId, views) else home?.updateAppWidget(appWidgetId, views) ?: Unit

        /**
         * Uses the same routing as updateAppWidget. A manager left from an earlier test reports no
         * ids, so a provider using it redraws nothing.
         */
        @Implementation
        override fun getAppWidgetIds(provider: ComponentName): IntArray =
            if (home === this) super.getAppWidgetIds(provider) else home?.getAppWidgetIds(provider) ?: IntArray(0)

        /**
         * Applies a partial update onto the view the host already inflated for the widget, rather
         * than replacing that view. A manager from an ended test does nothing here.
         */
        @Implementation
        protected fun partiallyUpdateAppWidget(appWidgetId: Int, views: RemoteViews) {
            // reapply changes only the views this RemoteViews touches and keeps the rest of the
            // last full update.
            home?.let { views.reapply(testApp, it.getViewFor(appWidgetId)) }
        }
    }

    /**
     * Read on each use rather than stored, since Robolectric makes a new application for every
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Goes through getInstance, which LauncherHost shadows, so this is the same host that home
     * resolves to.
     */
    private val host get() = Shadow.extract<ShadowAppWidgetManager>(AppWidgetManager.getInstance(app))
    /**
     * JUnit makes a new instance per test, so this restarts at 0 in each test. Each moment call
     * takes one value, giving rising positions and creation times one day apart.
     */
    private var pos = 0

    @Before
    fun setUp() {
        // Installs a WorkManager that runs work on the calling thread, so work enqueued by
        // providers or services has run when the call returns.
        TestSupport.syncWorkManager(app)
    }

    private fun moment(name: String, days: Int, note: String? = null) = Moment().apply {
        this.name = name
        this.note = note
        type = MomentType.COUNTDOWN
        // The due day is relative to today, so the day counts shown do not depend on when the test
        // runs.
        solarDate = LocalDate.now().plusDays(days)
        uuid = StringUtils.randomUuid()
        position = pos
        // Moments saved later in a test get later creation times, so the order of calls sets the
        // creation order.
        createAt = DateTime(2024, 1, 1, 0, 0).plusDays(pos++)
        // Saved inside apply, so callers get the moment after it has been stored.
        MomentDao.save(this)
    }

    /** Widgets that load an image are pushed to the host when Glide, on its own threads, delivers the bitmap. */
    private fun widget(cls: Class<out AppWidgetProvider>, layout: Int) = host.createWidget(cls, layout).also { TestSupport.settle() }

    /**
     * Reads the text from the view the host inflated for the widget's latest update.
     */
    private fun text(widgetId: Int, viewId: Int) = host.getViewFor(widgetId).findViewById<TextView>(viewId).text.toString()

    /** Taps a widget view as the launcher does and runs the service its PendingIntent starts. */
    private fun tap(widgetId: Int, viewId: Int): String {
        // Clears earlier starts, so the nextStartedService below is the one this tap caused.
        shadowOf(app).clearStartedServices()
        // Clicking the inflated view fires the PendingIntent the widget set on it, which
        // Robolectric records as a service start instead of running.
        host.getViewFor(widgetId).findViewById<View>(viewId).performClick()
        TestSupport.idle()
        // A tap that started no service gives a null intent, and the non-null parameter then fails
        // the test.
        return runAppService(shadowOf(app).nextStartedService)
    }

    private fun runAppService(intent: Intent): String {
        // Every widget tap must target AppService. The intent's action is returned so tests can
        // assert which handler ran.
        assertEquals(AppService::class.java.name, intent.component!!.className)
        // Delivers the intent with no flags and start id 1, running AppService's handling on this
        // thread.
        Robolectric.buildService(AppService::class.java, intent).create().startCommand(0, 1)
        // Gives image loads and other app threads time to push the redrawn widget to the host.
        TestSupport.settle()
        return intent.action!!
    }

    /**
     * Builds the intent a manual-refresh tap would send for this widget id, without a view to
     * click.
     */
    private fun refresh(widgetId: Int) = runAppService(Intent(app, AppService::class.java)
        .setAction("ACTION_MANUAL_REFRESH").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))

    @Test
    fun singleMomentWidgetsShowTheirMomentAndTapsCycleToTheNext() {
        // Exam is due first and has a note. Trip is due later and has none, which is why the image
        // widget hides its description once Trip shows.
        moment("Exam", 10, "room 4")
        moment("Trip", 20)
        val normal = widget(NormalWidgetProvider::class.java, R.layout.widget_normal)
        val mini = widget(MiniWidgetProvider::class.java, R.layout.widget_mini)
        val image = widget(ImageWidgetProvider::class.java, R.layout.widget_image)
        val banner = widget(BannerWidgetProvider::class.java, R.layout.widget_banner)
        // The normal widget's name view may hold more than the name, so only containment is
        // checked.
        assertTrue(text(normal, R.id.tv_name), text(normal, R.id.tv_name).contains("Exam"))
        assertEquals("Exam", text(mini, R.id.tvTitle))
        assertEquals("Exam" to "room 4", text(image, R.id.title) to text(image, R.id.description))
        assertEquals("Exam" to "room 4", text(banner, R.id.tv_name) to text(banner, R.id.tv_note))
        assertTrue(text(banner, R.id.tv_days).isNotBlank())

        assertEquals("ACTION_NORMAL_WIDGET_NEXT_MOMENT", tap(normal, R.id.tv_name))
        assertTrue(text(normal, R.id.tv_name).contains("Trip"))
        assertEquals("ACTION_MINI_WIDGET_NEXT_MOMENT", tap(mini, R.id.tv_days))
        assertEquals("Trip", text(mini, R.id.tvTitle))
        assertEquals("ACTION_IMAGE_WIDGET_NEXT_MOMENT", tap(image, R.id.title))
        assertEquals("Trip", text(image, R.id.title))
        // Trip has no note, so the description view is gone rather than blank.
        assertEquals(View.GONE, host.getViewFor(image).findViewById<View>(R.id.description).visibility)
        // The banner cycles through two moments: this tap moves it to Trip, and the next wraps
        // back to Exam.
        tap(banner, R.id.tv_days)
        assertEquals("Trip", text(banner, R.id.tv_name))
        tap(banner, R.id.tv_days) // wraps round to the first moment
        assertEquals("Exam", text(banner, R.id.tv_name))
    }

    @Test
    fun manualRefreshRedrawsAndAWidgetWhoseMomentWasDeletedShowsAnother() {
        val exam = moment("Exam", 10)
        moment("Trip", 20)
        val id = widget(NormalWidgetProvider::class.java, R.layout.widget_normal)
        // The widget now points at a deleted moment, so the refresh below has to fall back to the
        // remaining one.
        MomentManager.deleteMoment(app, exam)
        assertEquals("ACTION_MANUAL_REFRESH", refresh(id))
        // The refresh shows this toast in addition to redrawing the widget.
        assertEquals(app.getString(R.string.refreshing), ShadowToast.getTextOfLatestToast())
        assertTrue(text(id, R.id.tv_name), text(id, R.id.tv_name).contains("Trip"))
        assertFalse(text(id, R.id.tv_name).contains("Exam"))
    }

    private fun openWidgetsFromSettings(): MainActivity {
        // Written with commit before MainActivity is built, so its start-up already reads false
        // for the2Kiec.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("the2Kiec", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Twenty rounds let the activity's start-up work on app threads finish before the clicks.
        TestSupport.settle(20)
        main.findViewById<View>(R.id.ll_preferences).performClick()
        TestSupport.idle()
        // Opens the widgets entry of the preferences page. What it starts or shows is checked by
        // the callers.
        main.findViewById<View>(R.id.ll_widgets).performClick()
        return main
    }

    private fun openWidgetSettingsFromSettings(): WidgetSettingsActivity {
        val main = openWidgetsFromSettings()
        // Drains the activities main started until the widget settings one is found. The sequence
        // ends at the first null, and first then throws if none matched.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == WidgetSettingsActivity::class.java.name }
        // The idle lets the settings fragments attach before their views are read.
        return Robolectric.buildActivity(WidgetSettingsActivity::class.java, intent).setup().get().also { TestSupport.idle() }
    }

    /**
     * Finds the chip whose text equals the given name. first throws if no chip has that text.
     */
    private fun chip(v: View, name: String) = v.findViewById<ChipGroup>(R.id.chip_group)
        .let { g -> (0 until g.childCount).map { g.getChildAt(it) as Chip }.first { it.text == name } }

    @Test
    fun normalWidgetSettingsFromSettingsSaveMomentLayoutColoursAndRedraw() {
        moment("Exam", 10)
        moment("Trip", 20)
        val id = widget(NormalWidgetProvider::class.java, R.layout.widget_normal)
        val a = openWidgetSettingsFromSettings()
        // requireView throws if the normal fragment has no view yet.
        val v = a.normalFragment.requireView()
        chip(v, "Trip").performClick()
        // The page index is looked up in viewTypes, so layout type 1 is chosen wherever its page
        // sits. The saved layoutType is later expected to be 1.
        v.findViewById<ViewPager2>(R.id.widget_type_pager).currentItem = WidgetTypeAdapter.viewTypes.indexOf(1)
        TestSupport.idle()
        // Blur bar position 7 is expected back as blurRadius 7 in the saved record.
        v.findViewById<ColorSeekBar>(R.id.blur_seeker).colorBarPosition = 7
        v.findViewById<ColorSeekBar>(R.id.textColorSeeker).setColor(Color.BLUE)
        // Runs the activity's handler for the save menu item, as a toolbar tap would.
        shadowOf(a).clickMenuItem(R.id.menu_save)
        TestSupport.idle()
        assertEquals(app.getString(R.string.save_succeed), ShadowToast.getTextOfLatestToast())
        val w = WidgetService.get(id)
        // Checks the moment, layout, blur and text colour in one list, so a single failure shows
        // all four values.
        assertEquals(listOf("Trip", 1, 7, Color.BLUE), listOf(w.moment.target.name, w.layoutType, w.blurRadius, w.textColor))
        assertEquals("Trip", text(id, R.id.tv_name))
        // The redraw has to carry the text colour into the widget's view, not only into the stored
        // record.
        assertEquals(Color.BLUE, host.getViewFor(id).findViewById<TextView>(R.id.tv_name).currentTextColor)
    }

    @Test
    fun miniWidgetSettingsSaveTransparentBackgroundAndRedraw() {
        moment("Exam", 10)
        moment("Trip", 20)
        val id = widget(MiniWidgetProvider::class.java, R.layout.widget_mini)
        // Opened straight from an intent carrying the widget id as a Long, not through the
        // settings screen.
        val a = Robolectric.buildActivity(WidgetSettingsActivity::class.java,
            Intent(app, WidgetSettingsActivity::class.java).putExtra("id", id.toLong())).setup().get()
        TestSupport.idle()
        val v = a.miniFragment.requireView()
        chip(v, "Trip").performClick()
        // A single click toggles the box, and the test expects the result to be on.
        v.findViewById<CheckBox>(R.id.chkTransparentBg).performClick()
        v.findViewById<ColorSeekBar>(R.id.textColorSeeker).setColor(Color.BLUE)
        shadowOf(a).clickMenuItem(R.id.menu_save)
        TestSupport.idle()
        val w = WidgetService.get(id)
        assertTrue(w.isBgTransparent)
        assertEquals("Trip", w.moment.target.name)
        assertEquals("Trip", text(id, R.id.tvTitle))
        assertEquals(Color.BLUE, host.getViewFor(id).findViewById<TextView>(R.id.tvTitle).currentTextColor)
    }

    /** The launcher's part: fills the widget's list from ListWidgetService's factory. */
    private fun fillList(widgetId: Int): ListView {
        val list = host.getViewFor(widgetId).findViewById<ListView>(R.id.list_widget_moment)
        // Asks ListWidgetService for the factory of this widget id, as a launcher would for the
        // widget's list.
        val factory = Robolectric.buildService(ListWidgetService::class.java).create().get()
            .onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        // Loads the rows. Count and views are read from the factory only after this call.
        factory.onDataSetChanged()
        // Wraps the factory in a BaseAdapter so the ListView can build its rows from the factory's
        // RemoteViews.
        list.adapter = object : BaseAdapter() {
            override fun getCount() = factory.count
            override fun getItem(p: Int) = p
            override fun getItemId(p: Int) = factory.getItemId(p)
            // Each row is marked as a collection child, as rows of a launcher's collection are,
            // before it is applied into the list.
            override fun getView(p: Int, c: View?, parent: ViewGroup) = factory.getViewAt(p)
                .apply { addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) }.apply(app, parent)
        }
        // Measuring and laying out at 720 by 1200 pixels creates the row children that names
        // reads. A ListView never laid out has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1200)
        return list
    }

    /**
     * Reads only the rows laid out as children, which is all of them for these few moments.
     */
    private fun names(list: ListView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_moment_name).text.toString() }

    @Test
    fun listWidgetShowsMomentsOpensOneAndItsLabelAndSortButtonsWork() {
        // The moments are saved out of due order (Far 40 days, Near 5, Mid 20), so the Near, Mid,
        // Far order below must come from sorting, not from insertion.
        moment("Far", 40)
        val near = moment("Near", 5, "pack")
        moment("Mid", 20)
        // Only Near carries the Work label, so filtering by Work leaves one row.
        LabelDao.save(Label("Work", 0).apply { moments.add(near) })
        val id = widget(ListWidgetProvider::class.java, R.layout.widget_list)
        var list = fillList(id)
        assertEquals(listOf("Near", "Mid", "Far"), names(list))

        // Clicking the first row must open MomentActivity with that moment's id as a long extra.
        list.performItemClick(list.getChildAt(0), 0, 0)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(MomentActivity::class.java.name, open.component!!.className)
        assertEquals(near.id, open.getLongExtra("id", -1))

        host.getViewFor(id).findViewById<View>(R.id.list_widget_btn_tag).performClick()
        val pick = shadowOf(app).nextStartedActivity
        assertEquals(ListWidgetLabelActivity::class.java.name, pick.component!!.className)
        val labels = Robolectric.buildActivity(ListWidgetLabelActivity::class.java, pick).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Label names are read from the dialog's adapter to find Work's index, rather than
        // assuming its place.
        val items = (0 until dialog.listView.count).map { dialog.listView.adapter.getItem(it).toString() }
        dialog.listView.performItemClick(null, items.indexOf("Work"), 0)
        TestSupport.idle()
        assertTrue(labels.isFinishing)
        // The list is refilled from a fresh factory, so the label choice must have been stored
        // where the factory reads it.
        assertEquals(listOf("Near"), names(fillList(id)))

        // yooLieb0Weid is stored as 0 first, so the two taps below start from a known value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("yooLieb0Weid", 0).commit()
        // The first tap's action is not checked. After the second tap from 0, the toast shows
        // entry 2 of the sort array, and the list turns to furthest first.
        tap(id, R.id.list_widget_btn_sort)
        assertEquals("ACTION_LIST_WIDGET_SORT_CLICK", tap(id, R.id.list_widget_btn_sort))
        assertEquals(app.resources.getStringArray(R.array.sort)[2], ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Far", "Mid", "Near"), names(fillList(id)))
    }

    @Test
    fun realTimeWidgetTicksEverySecondWhileTheScreenIsOn() {
        moment("Exam", 10)
        val id = widget(RealTimeWidgetProvider::class.java, R.layout.widget_real_time)
        shadowOf(app).clearStartedServices()
        // Enqueuing refresh work on the synchronous WorkManager is expected to start
        // RealTimeService for the real-time widget.
        TaskScheduler.enqueueRefreshWork(app)
        var start: Intent? = null
        // Polls up to 50 times, 20 ms apart, draining the recorded starts until RealTimeService
        // appears. If it never does, start stays null and start!! fails.
        repeat(50) { if (start == null) { TestSupport.idle(); Thread.sleep(20)
            start = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == RealTimeService::class.java.name } } }
        Robolectric.buildService(RealTimeService::class.java, start!!).create().startCommand(0, 1)
        // later only advances the main looper's fake clock, which runs the service's per-second
        // ticks.
        later(1000)
        assertEquals("Exam", text(id, R.id.tv_title))
        later(1000)
        // Either count is accepted for a moment ten days ahead.
        assertTrue(text(id, R.id.tv_days) in listOf("9", "10"))
        // When the seconds row is hidden, the seconds count as 0.
        fun secs() = host.getViewFor(id).let { v -> if (v.findViewById<View>(R.id.linear_countdown_seconds).visibility == View.VISIBLE) text(id, R.id.tv_secs) else "0" }
        val s1 = secs()
        // Real time must pass for the next tick to show different seconds. Moving the fake clock
        // alone is not relied on.
        Thread.sleep(1100)
        later(1000)
        assertNotEquals(s1, secs())

        // After screen off, the shown seconds must stay fixed, even across more than a second of
        // real time and three seconds of fake time.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        TestSupport.idle()
        val s2 = secs()
        Thread.sleep(1100)
        later(3000)
        assertEquals(s2, secs())
        // Screen on must resume the ticks, so the seconds change again.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        later(1000)
        assertNotEquals(s2, secs())
    }

    // Issue 29: the widget list
    @Test
    fun widgetListDrawsAnOpaqueMiniWidgetsDaysStripOpaque() {
        moment("Exam", 10)
        val mini = widget(MiniWidgetProvider::class.java, R.layout.widget_mini)
        widget(NormalWidgetProvider::class.java, R.layout.widget_normal)
        // Gives the mini widget a fully opaque background colour (alpha byte 0xFF) before the
        // widget list is drawn.
        WidgetService.put(WidgetService.get(mini).apply { bgColor = 0xFF2196F3.toInt() })
        openWidgetsFromSettings()
        TestSupport.idle()
        // single fails unless exactly one tv_days view in the dialog has a PaintDrawable
        // background. That view is expected to be the mini widget's strip.
        val days = TestSupport.views(ShadowDialog.getLatestDialog().window!!.decorView)
            .single { it.id == R.id.tv_days && it.background is PaintDrawable }
        // The strip must keep full alpha, 255, from the opaque bgColor.
        assertEquals(255, Color.alpha((days.background as PaintDrawable).paint.color))
    }

    // ---- issue 26: widget settings
    @Test
    fun widgetSettingsShowTheWidgetOfANewIntent() {
        moment("Exam", 10)
        val id = widget(MiniWidgetProvider::class.java, R.layout.widget_mini)
        // Built with no intent, so the widget id and action reach the running activity only
        // through newIntent below.
        val controller = Robolectric.buildActivity(WidgetSettingsActivity::class.java).setup()
        // newIntent runs onNewIntent on the live activity with action 500 and the widget id. The
        // mini fragment must be added in response.
        controller.newIntent(Intent(app, WidgetSettingsActivity::class.java).putExtra("action", 500).putExtra("id", id.toLong()))
        TestSupport.idle()
        assertTrue(controller.get().miniFragment.isAdded)
    }

    // Issue 28: normal widget settings
    @Test
    fun blurLayoutAfterTheImageLayoutShowsTextAndBackgroundRows() {
        moment("Exam", 10)
        widget(NormalWidgetProvider::class.java, R.layout.widget_normal)
        val v = openWidgetSettingsFromSettings().normalFragment.requireView()
        // Switches to layout 2 and then to layout 1, setting the blur bar to the same value each
        // time. After the switch to 1, both colour rows must be visible.
        listOf(2, 1).forEach {
            v.findViewById<ViewPager2>(R.id.widget_type_pager).currentItem = WidgetTypeAdapter.viewTypes.indexOf(it)
            v.findViewById<ColorSeekBar>(R.id.blur_seeker).colorBarPosition = it
            TestSupport.idle()
        }
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.linear_text_color).visibility)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.linear_bg_color).visibility)
    }
}
