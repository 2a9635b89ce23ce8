/*
 * Robolectric tests of MainActivity's home screen: the licence dialog, the tabs and FAB, the
 * moment list with its sort, pin, drag and expand actions, the home cards and the time-progress
 * header. Moments are saved straight through MomentDao before the activity is built. home() then
 * builds MainActivity and pumps the main looper until the list shows one row per active moment.
 * Each test clicks views, settles the looper again, and checks the bound rows, the stored moments
 * and the default shared preferences.
 */
package com.briverex.ticker

import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.MomentActivity
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.core.text.StringUtils
import com.briverex.ticker.ui.adapter.MomentsListAdapter
import com.briverex.ticker.ui.dialog.AgreeLicenseDialog
import com.briverex.ticker.ui.fragment.MomentListFragment
import com.briverex.ticker.ui.fragment.SettingsFragment2
import com.briverex.ticker.ui.dialog.MomentTypeDialog
import com.briverex.ticker.ui.fragment.TimeProgressFragment
import com.rtugeek.percentprogressbar.PercentProgressBar
import com.umeng.socialize.PlatformConfig
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration as JDuration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp-xhdpi")
class HomeTest {
    /**
     * A getter, so each use reads the Application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Fixed once per test instance; moments are dated from it, so a moment saved with plusDays(10)
     * is shown as "only 10 days".
     */
    private val today = LocalDate()

    @Before
    fun setUp() = TestSupport.syncWorkManager(app)

    /**
     * The position saved here is the stored manual order, which the pin and drag test reads back
     * after the list changes it.
     */
    private fun moment(name: String, date: LocalDate, pos: Int, type: MomentType = MomentType.COUNTDOWN) = Moment().apply {
        this.name = name; this.type = type; solarDate = date; uuid = StringUtils.randomUuid(); position = pos; createAt = DateTime()
        MomentDao.save(this)
    }

    /**
     * Moves the main looper on 20 times by 20 ms of fake time, with real sleeps in between, so
     * work posted to the main thread and results coming back from other threads both get to run.
     */
    private fun settle() = repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idleFor(JDuration.ofMillis(20)); Thread.sleep(20) }

    private fun home(agreed: Boolean = true): MainActivity {
        // commit() writes the2Kiec before the activity reads it. With agreed false nothing is
        // written, which is what makes the licence dialog show in the licence tests.
        if (agreed) prefs.edit().putBoolean("the2Kiec", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rows = MomentDao.countActive().toInt()
        val end = System.currentTimeMillis() + 10_000
        // A do-while, so the looper settles at least once even with zero moments. It stops once
        // there is one laid-out child per active moment and no pending adapter updates, or after
        // 10 s of real time; the tall h1000dp screen lets every row in these tests be laid out.
        do settle() while ((main.list.childCount != rows || main.list.hasPendingAdapterUpdates()) && System.currentTimeMillis() < end)
        return main
    }

    private val MainActivity.list get() = findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !! then
     * fails the test.
     */
    private fun MainActivity.row(i: Int) = list.findViewHolderForAdapterPosition(i)!!
    /**
     * Reads the names from the bound row views in adapter order, so the result reflects what is
     * shown after a sort.
     */
    private fun MainActivity.shownNames() = (0 until list.adapter!!.itemCount).map { row(it).itemView.findViewById<TextView>(R.id.tv_name).text.toString() }

    /** Job 3: the licence dialog opens over the home list on first run; disagree closes the app. */
    @Test
    fun licenceDisagreeCloses() {
        val main = home(agreed = false)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AgreeLicenseDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_disagree).performClick()
        assertTrue(main.isFinishing)
        // the2Kiec is read with default true, so this only passes if disagree leaves no false
        // value stored.
        assertTrue(prefs.getBoolean("the2Kiec", true))
    }

    /** Job 3: agree records the2Kiec=false, closes the dialog and runs ThirdPartySdkInitTask. */
    @Test
    fun licenceAgreeRecordsAndStartsSdks() {
        // Cleared first so the wait below can tell when the SDK init has set it.
        PlatformConfig.wxAppId = null
        val main = home(agreed = false)
        val dialog = ShadowDialog.getLatestDialog() as AgreeLicenseDialog
        dialog.findViewById<View>(R.id.btn_agree).performClick()
        // Polls up to 50 times, idling and sleeping only while wxAppId is still null.
        repeat(50) { if (PlatformConfig.wxAppId == null) { TestSupport.idle(); Thread.sleep(20) } }
        assertFalse(prefs.getBoolean("the2Kiec", true))
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)
        assertEquals("YOUR_WECHAT_APP_ID", PlatformConfig.wxAppId)
    }

    /** Job 4: the settings tab hides the list and the FAB, back returns home; the FAB opens the moment-type dialog. */
    @Test
    fun tabsAndFab() {
        val main = home()
        val fm = main.supportFragmentManager
        val fab = main.findViewById<View>(R.id.fab)
        // ll_preferences switches to the settings tab; the fragments are looked up by their class
        // simpleName as the tag.
        main.findViewById<View>(R.id.ll_preferences).performClick(); settle()
        assertTrue(fm.findFragmentByTag(SettingsFragment2::class.java.simpleName)!!.isVisible)
        assertTrue(fm.findFragmentByTag(MomentListFragment::class.java.simpleName)!!.isHidden)
        assertFalse(fab.isShown)
        // Back from the settings tab returns to the list instead of finishing the activity.
        main.onBackPressed(); settle()
        assertTrue(fm.findFragmentByTag(MomentListFragment::class.java.simpleName)!!.isVisible)
        assertTrue(fab.isShown)
        fab.performClick(); settle()
        assertTrue(ShadowDialog.getLatestDialog() is MomentTypeDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** Job 4: saved moments are listed with their countdown text; the sort button cycles farthest, manual, nearest. */
    @Test
    fun listShowsMomentsAndSortCycles() {
        moment("Exam", today.plusDays(10), 0)
        moment("Holiday", today.plusDays(100), 1)
        // Dates relative to today are -5 for Moved in, 10 for Exam and 100 for Holiday; the saved
        // positions are 0, 1 and 2.
        moment("Moved in", today.minusDays(5), 2, MomentType.COUNT)
        val main = home()
        // The first order is nearest by date (-5, 10, 100). The presses below give farthest (100,
        // 10, -5), then the saved positions (Exam 0, Holiday 1, Moved in 2), then nearest again.
        assertEquals(listOf("Moved in", "Exam", "Holiday"), main.shownNames())
        // Row 1 is Exam, 10 days ahead.
        assertEquals("only 10 days", main.row(1).itemView.findViewById<TextView>(R.id.tv_days).text.toString())
        val sort = main.findViewById<View>(R.id.btn_sort)
        sort.performClick(); settle()
        assertEquals("Farthest first", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Holiday", "Exam", "Moved in"), main.shownNames())
        sort.performClick(); settle()
        assertEquals(listOf("Exam", "Holiday", "Moved in"), main.shownNames())
        sort.performClick(); settle()
        assertEquals(listOf("Moved in", "Exam", "Holiday"), main.shownNames())
    }

    /** Job 4: pin to top and drag both store the new manual order. */
    @Test
    fun pinToTopAndDragKeepManualOrder() {
        val a = moment("A", today.plusDays(1), 0)
        val b = moment("B", today.plusDays(2), 1)
        val c = moment("C", today.plusDays(3), 2)
        val main = home()
        // img_top on row 2 moves C to the top, so the stored positions become C=0, A=1, B=2.
        main.row(2).itemView.findViewById<View>(R.id.img_top).performClick(); settle()
        assertEquals(listOf("C", "A", "B"), main.shownNames())
        assertEquals(listOf(0, 1, 2), listOf(c, a, b).map { MomentDao.findById(it.id)!!.position })
        // KEY_SORT_MODE is read with default 1, so the check only passes if pinning wrote 0.
        assertEquals(0, prefs.getInt("KEY_SORT_MODE", 1))
        val adapter = main.list.adapter as MomentsListAdapter
        // The drag helper callback is driven by hand in the order ItemTouchHelper calls it: select
        // for drag, move row 0 onto row 1, report the move, then clearView to end the drag. After
        // that, A and C have swapped both on screen and in stored positions.
        val drag = adapter.draggableModule.itemTouchHelperCallback
        val from = main.row(0)
        drag.onSelectedChanged(from, ItemTouchHelper.ACTION_STATE_DRAG)
        assertTrue(drag.onMove(main.list, from, main.row(1)))
        drag.onMoved(main.list, from, 0, main.row(1), 1, 0, 0)
        drag.clearView(main.list, from); settle()
        assertEquals(listOf("A", "C", "B"), main.shownNames())
        assertEquals(listOf(0, 1, 2), listOf(a, c, b).map { MomentDao.findById(it.id)!!.position })
    }

    /** Job 4: tapping the days expands a card (and collapses it), tapping the card opens its detail. */
    @Test
    fun expandCardAndOpenDetail() {
        val m = moment("Concert", today.plusDays(20), 0)
        val main = home()
        // Tapping the days text must store isExpanded on the moment and rebind row 0 with the
        // expand view type.
        main.row(0).itemView.findViewById<View>(R.id.tv_days).performClick(); settle()
        assertTrue(MomentDao.findById(m.id)!!.isExpanded)
        assertEquals(MomentsListAdapter.TYPE_MOMENT_EXPAND, main.row(0).itemViewType)
        main.row(0).itemView.findViewById<View>(R.id.iv_collapse).performClick(); settle()
        assertEquals(MomentsListAdapter.TYPE_MOMENT, main.row(0).itemViewType)
        main.row(0).itemView.findViewById<View>(R.id.card_moment).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(MomentActivity::class.java.name, next.component!!.className)
        // -1 is the default, so a missing id extra fails.
        assertEquals(m.id, next.getLongExtra("id", -1))
    }

    /** Job 4: the welcome card closes for good and offers the guide; the import-birthdays card shows with moments and can be dismissed. */
    @Test
    fun welcomeAndImportCards() {
        moment("Trip", today.plusDays(3), 0)
        val main = home()
        val welcome = main.findViewById<View>(R.id.card_welcome)
        assertEquals(View.VISIBLE, welcome.visibility)
        // Closing the welcome card must hide it, store Uo9ASNArjMhcdj as false and open a dialog;
        // the key is read with default true, so an unwritten value fails.
        welcome.findViewById<View>(R.id.btn_close).performClick()
        assertEquals(View.GONE, welcome.visibility)
        assertFalse(prefs.getBoolean("Uo9ASNArjMhcdj", true))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val import = main.findViewById<View>(R.id.card_import)
        assertEquals(View.VISIBLE, import.visibility)
        import.findViewById<View>(R.id.btn_cancel_import).performClick()
        assertEquals(View.GONE, import.visibility)
        // meiYaigieh5A is read the same way, with default true.
        assertFalse(prefs.getBoolean("meiYaigieh5A", true))
    }

    /** Job 5: tapping the date shows the time-progress header, whose bars fall to the share of today, week, month and year left. */
    @Test
    fun timeProgressHeader() {
        val main = home()
        val list = main.supportFragmentManager.findFragmentByTag(MomentListFragment::class.java.simpleName)!!
        // The header lives in the list fragment's child fragment manager under the tag
        // TimeProgressFragment.
        val header = list.childFragmentManager.findFragmentByTag("TimeProgressFragment") as TimeProgressFragment
        assertTrue(header.isHidden)
        main.findViewById<View>(R.id.tv_date).performClick(); settle()
        assertFalse(header.isHidden)
        // Three seconds of looper time let the header's posted updates run before the bars are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(JDuration.ofSeconds(3))
        val now = DateTime.now()
        // Share of a span still left: at 18:00 the day gives 6 h / 24 h = 0.25.
        fun left(start: DateTime, end: DateTime) = Duration(now, end).millis.toDouble() / Duration(start, end).millis
        val day = now.withTimeAtStartOfDay()
        // Joda's dayOfWeek is 1 for Monday, so the week runs from Monday 00:00.
        val week = day.minusDays(now.dayOfWeek - 1)
        val month = day.withDayOfMonth(1)
        val year = month.withMonthOfYear(1)
        val expected = listOf(left(day, day.plusDays(1)), left(week, week.plusWeeks(1)), left(month, month.plusMonths(1)), left(year, year.plusYears(1)))
        val bars = listOf(R.id.progress_today, R.id.progress_week, R.id.progress_month, R.id.progress_year).map {
            // percent is a private field of PercentProgressBar, read by reflection.
            val f = PercentProgressBar::class.java.getDeclaredField("percent").apply { isAccessible = true }
            f.getDouble(header.requireView().findViewById<PercentProgressBar>(it))
        }
        // The 0.01 tolerance covers the time between the header's computation and now.
        expected.zip(bars).forEach { (e, b) -> assertEquals(e, b, 0.01) }
    }

    // Binding adapters
    @Test
    fun noteShowsAgainWhenItsRowIsReboundToAMomentWithANote() {
        moment("Exam", today.plusDays(10), 0)
        // The note is set after the helper's save, so the moment is saved a second time.
        moment("Trip", today.plusDays(100), 1).apply { note = "At the lake"; MomentDao.save(this) }
        val main = home()
        // After the press (farthest first), row 0 is rebound from Exam, which has no note, to
        // Trip, whose note must be shown and visible.
        main.findViewById<View>(R.id.btn_sort).performClick(); settle()
        val note = main.row(0).itemView.findViewById<TextView>(R.id.tv_note)
        assertEquals("At the lake", note.text.toString())
        assertEquals(View.VISIBLE, note.visibility)
    }

    // Issue 29: the home list's cards
    @Test
    fun timeProgressCardWithoutStartDateExpands() {
        // A TIME_PROGRESS moment saved with no start date; tapping its circular progress must
        // still switch the row to the expand type.
        moment("Plan", today.plusDays(20), 0, MomentType.TIME_PROGRESS)
        val main = home()
        main.row(0).itemView.findViewById<View>(R.id.progress_circular).performClick(); settle()
        assertEquals(MomentsListAdapter.TYPE_MOMENT_EXPAND, main.row(0).itemViewType)
    }
}
