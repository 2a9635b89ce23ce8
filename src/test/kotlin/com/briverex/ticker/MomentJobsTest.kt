/*
 * Robolectric tests that drive the real home, add/edit and detail screens by clicking views, then
 * check what MomentDao, LabelDao and AlertDao stored and what the home list's adapter holds. Most
 * steps find the dialog the previous click opened through ShadowDialog.getLatestDialog, so each
 * click has to open the dialog the next line expects. Results that arrive asynchronously are
 * polled with waitFor, and started activities are never launched by Robolectric: a test reads the
 * recorded intent and builds the next activity itself. setUp and tearDown both reset the Accounts
 * session so no sign-in carries into a later test's save.
 */
package com.briverex.ticker

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.TestSupport.later
import com.briverex.ticker.TestSupport.texts
import com.briverex.ticker.TestSupport.views
import com.briverex.ticker.activity.AddActivity
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.MomentActivity
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.tagpicker.AddTagDialog
import com.briverex.ticker.tagpicker.LabelSettingsAdapter
import com.briverex.ticker.tagpicker.TagPickerSheet
import com.briverex.ticker.bean.enumeration.CountdownFormatType
import com.briverex.ticker.config.AlertDao
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.config.MomentManager
import com.briverex.ticker.ui.dialog.DateCalculatorDialog
import com.briverex.ticker.ui.dialog.LoginDialog
import com.briverex.ticker.databinding.ActivityAddBinding
import com.briverex.ticker.ui.adapter.MomentsListAdapter
import com.briverex.ticker.ui.dialog.MomentTypeDialog
import com.briverex.ticker.ui.text.CountdownView
import com.briverex.ticker.util.CountdownTextFormatter
import com.google.android.material.snackbar.Snackbar
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 6, 7, 8, 14, 15 and 16: add, edit, view and delete moments, labels, and the date calculator. */
@RunWith(RobolectricTestRunner::class)
class MomentJobsTest {
    /**
     * A getter rather than a stored value, so every access returns the application of the test
     * that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Accounts.resetSession() // a session left signed in by another test would make the upload workers wait on the server
        // Called before any activity is built, so workers enqueued by saves run under the setup
        // TestSupport provides.
        TestSupport.syncWorkManager(app)
        // Granted through the shadow before any screen starts, so permission checks for these two
        // storage permissions report them as granted without a prompt.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    /** A signed-in session left behind deadlocks the next test's save. */
    @After
    fun tearDown() {
        // Repeated after the test because some tests sign in partway through.
        Accounts.resetSession()
    }

    @Test
    fun addMomentFromFab_savesEveryFieldAndShowsItInTheList() {
        // The floating action button lives on the home screen, and the new moment is looked for in
        // that screen's list at the end.
        val main = home()
        // Default labels are created asynchronously; the tag step below clicks adapter position 2,
        // which needs them to exist.
        waitFor("default labels") { LabelDao.count() > 0 }
        main.findViewById<View>(R.id.fab).performClick()
        (ShadowDialog.getLatestDialog() as MomentTypeDialog).binding.btnCountdown.performClick()
        // The moment-type dialog starts AddActivity after a delay, so the looper is advanced
        // before the intent is read.
        later(1000)
        // Robolectric only records the start; the recorded intent is used to build AddActivity by
        // hand.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("COUNTDOWN", intent.getStringExtra("type"))
        val add = Robolectric.buildActivity(AddActivity::class.java, intent).setup().get()
        val b = binding(add)
        b.nameEdit.setText("Exam")
        b.noteEdit.setText("room 4")
        // date calculator from a long press on the date row: today + 10 days
        add.findViewById<View>(R.id.rlt_date).performLongClick()
        // A long press opens the date calculator, while the short click in the birthday test opens
        // the plain date picker.
        val calc = ShadowDialog.getLatestDialog()
        calc.findViewById<EditText>(R.id.et_plus_days).setText("10")
        calc.findViewById<View>(R.id.btn_plus_select).performClick()
        // Choosing a calculated date opens a TimePickerDialog, which the next line sets to 09:30
        // and confirms.
        later(100)
        (ShadowDialog.getLatestDialog() as android.app.TimePickerDialog).apply { updateTime(9, 30); getButton(Dialog.BUTTON_POSITIVE).performClick() }
        later(100)
        add.findViewById<View>(R.id.rlt_period).performClick()
        // Item 1 of the period list is stored as periodType -2, which the rolling test below
        // treats as monthly.
        clickItem(ShadowDialog.getLatestDialog(), 1) // every month
        add.findViewById<View>(R.id.rlt_add_tag).performClick()
        later(200)
        val tags = ShadowDialog.getLatestDialog()
        val rows = tags.findViewById<RecyclerView>(R.id.recycler_view)
        // The tag list has one row ahead of the labels, so adapter position 2 is
        // LabelDao.getAll()[1], as the assertion on labels expects.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // the second label
        // In this picker that button confirms the chosen labels; the saved moment's labels show
        // the choice was kept.
        tags.findViewById<View>(R.id.btn_edit_label).performClick()
        add.findViewById<View>(R.id.layout_alert).performClick()
        // Item 1 of the alert list is saved as an alert whose duration is 30 minutes.
        clickItem(ShadowDialog.getLatestDialog(), 1) // 30 minutes before
        add.findViewById<View>(R.id.mRippleImage).performClick()
        later(200)
        val images = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
        // Position 1 of the template grid is stored as template_images[1].
        images.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(add).clickMenuItem(R.id.menu_save)
        // Saving finishes the activity within the click, so it is checked with no looper advance.
        assertTrue(add.isFinishing)

        // single() also fails if the save wrote the moment twice.
        val m = MomentDao.getAll().single { it.name == "Exam" }
        assertEquals("room 4", m.note)
        // Today plus the 10 days typed into the calculator, with the 09:30 from the time picker as
        // the time.
        assertEquals(LocalDate.now().plusDays(10), m.solarDate)
        assertEquals(LocalTime(9, 30), m.time)
        assertEquals(-2, m.periodType)
        assertEquals(app.resources.getStringArray(R.array.template_images)[1], m.image)
        assertEquals(listOf(LabelDao.getAll()[1].name), m.labels.map { it.name })
        assertEquals(30L, AlertDao.findByMomentId(m.id)!!.duration.standardMinutes)
        // The home list refreshes from the database asynchronously, so it is polled.
        waitFor("the new moment in the home list") { homeList(main).any { it.name == "Exam" } }
    }

    @Test
    fun addBirthdayWithALunarDate_rollsToTheNextLunarYear() {
        // The type extra alone picks the birthday form; no home screen or labels are needed.
        val add = Robolectric.buildActivity(AddActivity::class.java, Intent(app, AddActivity::class.java).putExtra("type", "BIRTHDAY")).setup().get()
        binding(add).nameEdit.setText("Grandma")
        add.findViewById<View>(R.id.rlt_date).performClick()
        val picker = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // The date picker holds exactly one CheckBox, and ticking it switches the date to lunar.
        views(picker.window!!.decorView).filterIsInstance<CheckBox>().single().performClick() // lunar
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick()
        // A time picker may follow the date picker; the safe calls cancel it only if it appeared.
        later(100)
        (ShadowDialog.getLatestDialog() as? android.app.TimePickerDialog)?.getButton(Dialog.BUTTON_NEGATIVE)?.performClick()
        shadowOf(add).clickMenuItem(R.id.menu_save)
        val m = MomentDao.getAll().single { it.name == "Grandma" }
        // dateType 1 marks a lunar date, the same value the rolling test sets for lunar.
        assertEquals(1, m.dateType)
        assertEquals(MomentType.BIRTHDAY, m.type)
        // A birthday saves with periodType -3, the yearly repeat, so a date chosen in the past is
        // moved forward.
        assertEquals(-3, m.periodType)
        assertFalse(m.solarDate.isBefore(LocalDate.now()))
    }

    @Test
    fun saveChecksNameAndTheFreeLimit() {
        val add = Robolectric.buildActivity(AddActivity::class.java, Intent(app, AddActivity::class.java)).setup().get()
        // A name of spaces only counts as empty.
        binding(add).nameEdit.setText("   ")
        shadowOf(add).clickMenuItem(R.id.menu_save)
        assertEquals(app.getString(R.string.err_null_title), ShadowToast.getTextOfLatestToast())
        assertTrue(MomentDao.getAll().none { it.name.isBlank() })

        // Five stored moments reach the free limit: the button then opens a plain limit dialog
        // instead of the type dialog.
        repeat(5) { stored("m$it") }
        val main = home()
        main.findViewById<View>(R.id.fab).performClick()
        val limit = ShadowDialog.getLatestDialog()
        assertFalse(limit is MomentTypeDialog)
        assertTrue(texts(limit.window!!.decorView).contains(app.getString(R.string.premium_moments_limited)))

        // This AddActivity was opened before the five moments existed, so the limit is also
        // enforced on save, not only when the button is pressed.
        binding(add).nameEdit.setText("Sixth")
        shadowOf(add).clickMenuItem(R.id.menu_save)
        later(100)
        // A refused save keeps the form open and shows the limit message inside the add screen's
        // own window.
        assertFalse(add.isFinishing)
        assertTrue(MomentDao.getAll().none { it.name == "Sixth" })
        assertTrue(texts(add.window.decorView).contains(app.getString(R.string.premium_moments_limited)))
    }

    @Test
    fun editFromTheDetailScreenSavesChanges() {
        val m = stored("Old name")
        val detail = Robolectric.buildActivity(MomentActivity::class.java, Intent(app, MomentActivity::class.java).putExtra("id", m.id)).setup().get()
        // The edit item starts AddActivity with the moment id after a delay, hence the
        // later(1000).
        shadowOf(detail).clickMenuItem(R.id.menu_edit)
        later(1000)
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(m.id, intent.getLongExtra("id", -1))
        val add = Robolectric.buildActivity(AddActivity::class.java, intent).setup().get()
        // The form is filled from the stored moment when opened with an id.
        assertEquals("Old name", binding(add).nameEdit.text.toString())
        binding(add).nameEdit.setText("New name")
        shadowOf(add).clickMenuItem(R.id.menu_save)
        // The change is written to the same id, and no copy under the old name is left.
        assertEquals("New name", MomentDao.findById(m.id)!!.name)
        assertTrue(MomentDao.getAll().none { it.name == "Old name" })
        // The detail screen picks up the change from the database on its own, after a delay.
        waitFor("detail shows the change") { detail.findViewById<CountdownView>(R.id.countdown_view).moment.name == "New name" }
    }

    @Test
    fun detailCountsDownLiveCyclesFormatsPausesAndGoesFullScreen() {
        // Two days ahead, so the seconds field keeps changing while the test runs.
        val m = stored("Launch", LocalDate.now().plusDays(2))
        val detail = Robolectric.buildActivity(MomentActivity::class.java, Intent(app, MomentActivity::class.java).putExtra("id", m.id)).setup().get()
        val view = detail.findViewById<CountdownView>(R.id.countdown_view)
        waitFor("countdown bound") { view.moment.id == m.id }
        val secs = view.findViewById<TextView>(R.id.evaporate_secs)
        val before = secs.text.toString()
        // The real sleep moves the clock the countdown reads, and later(1100) runs the scheduled
        // refresh; both are needed for the text to change.
        Thread.sleep(1100); later(1100)
        assertNotEquals(before, secs.text.toString())

        // A tap moves to the next format and stores it at once; after one tap the moment holds
        // YMDHms, and the toast shows entry 2 of countdown_format_titles.
        view.performClick()
        assertEquals(CountdownFormatType.YMDHms, MomentDao.findById(m.id)!!.countdownFormatType)
        assertEquals(app.resources.getStringArray(R.array.countdown_format_titles)[2], ShadowToast.getTextOfLatestToast())

        // Play/pause writes pauseAt to the database: set on the first press, cleared on the
        // second.
        detail.findViewById<View>(R.id.linear_play_pause).performClick()
        assertNotNull(MomentDao.findById(m.id)!!.pauseAt)
        detail.findViewById<View>(R.id.linear_play_pause).performClick()
        assertNull(MomentDao.findById(m.id)!!.pauseAt)

        shadowOf(detail).clickMenuItem(R.id.menu_fullscreen)
        later(1000)
        // Full screen hides the toolbar after an animated change, hence the looper advance.
        assertEquals(View.GONE, detail.findViewById<Toolbar>(R.id.toolbar).visibility)
        // Back first leaves full screen and keeps the activity open, so the toolbar is visible
        // again.
        detail.onBackPressed()
        later(1000)
        assertEquals(View.VISIBLE, detail.findViewById<Toolbar>(R.id.toolbar).visibility)
    }

    @Test
    fun deleteFromTheListWithUndoThenTimeout() {
        // save returns the new id; reading the label back gives the stored object whose moments
        // list can be edited and saved.
        val label = LabelDao.findById(LabelDao.save(Label().apply { name = "Work" }))!!
        val m = stored("Gone soon")
        label.moments.add(m); LabelDao.save(label)
        val main = home()
        waitFor("moment listed") { homeList(main).size == 1 }
        // Deleting a card hides the moment at once, so the active count drops to zero before the
        // snackbar closes.
        deleteFirstCard(main)
        assertEquals(0L, MomentDao.countActive())
        val bar = snackbar(main)
        // The snackbar action undoes the delete and the moment counts as active again.
        bar.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals(1L, MomentDao.countActive())

        deleteFirstCard(main)
        // Five seconds of looper time let the snackbar close without undo, which commits the
        // delete.
        later(5000)
        // The committed delete sets deleteAt and isNeedUpdate and leaves the row in place, and the
        // Work label no longer links to it.
        assertNotNull(MomentDao.findById(m.id)!!.deleteAt)
        assertTrue(MomentDao.findById(m.id)!!.isNeedUpdate)
        assertTrue(LabelDao.findByMomentId(m.id).isEmpty())
    }

    @Test
    fun labelsDefaultCreateRenameDeleteAndFilterTheHomeList() {
        val main = home()
        // A fresh home screen creates exactly four default labels, in the order listed in the next
        // assertion.
        waitFor("default labels") { LabelDao.count() == 4L }
        assertEquals(listOf(R.string.birthday, R.string.tag_study, R.string.tag_work, R.string.tag_holiday).map { app.getString(it) },
            LabelDao.getAll().map { it.name })
        val a = stored("A"); stored("B")
        main.findViewById<View>(R.id.ll_tags).performClick()
        val sheet = ShadowDialog.getLatestDialog() as TagPickerSheet
        // A blank name is refused with a toast and nothing is saved.
        nameLabel(sheet.addTagButton, " ")
        assertEquals(app.getString(R.string.err_empty_tag_name), ShadowToast.getTextOfLatestToast())
        // Spaces inside a name are dropped, so "Tr ip" is stored as "Trip".
        nameLabel(sheet.addTagButton, "Tr ip")
        val trip = LabelDao.findByName("Trip")!!
        // A name that already exists is refused with its own toast.
        nameLabel(sheet.addTagButton, "Trip")
        assertEquals(app.getString(R.string.label_exists), ShadowToast.getTextOfLatestToast())
        trip.moments.add(a); LabelDao.save(trip)

        waitFor("Trip row") { row(sheet, "Trip") != null }
        // Choosing a label row filters the home list to moments linked to that label: only A.
        row(sheet, "Trip")!!.itemView.performClick()
        waitFor("list filtered by Trip") { homeList(main).map { it.name } == listOf("A") }

        sheet.editLabelButton.performClick()
        // Edit mode removes the "All" row, which is how the wait knows the sheet has switched.
        waitFor("edit mode") { row(sheet, app.getString(R.string.all)) == null }
        // The edit icon opens the same AddTagDialog as adding, so nameLabel can rename through it.
        nameLabel(row(sheet, "Trip")!!.binding.imgEdit, "Journey")
        assertEquals("Journey", LabelDao.findById(trip.id)!!.name)
        waitFor("renamed row") { row(sheet, "Journey") != null }
        row(sheet, "Journey")!!.binding.imgDelete.performClick()
        // Deleting a label asks for confirmation first.
        TestSupport.press(Dialog.BUTTON_POSITIVE)
        assertNull(LabelDao.findById(trip.id))
    }

    /** The trash sits in the profile dialog, which opens for a signed-in user (sign-in as in AccountJobsTest). */
    @Test
    fun trashRestoresWithinTheLimitDeletesForeverAndClears() {
        // Accesses TestSupport.server and switches to TestSupport.backgroundWorkManager before
        // signing in.
        TestSupport.server; TestSupport.backgroundWorkManager()
        val main = home()
        waitFor("default labels") { LabelDao.count() > 0 }
        Accounts.signIn("trash")
        // Three moments go to the trash in order T1, T2, T3, through the same manager call the
        // screens use.
        val (t1, t2, t3) = listOf("T1", "T2", "T3").map { stored(it).also { m -> MomentManager.deleteMoment(main, m) } }
        // Five active moments, the free limit, so restoring one more must be refused.
        val active = (1..5).map { stored("Active$it") }
        main.findViewById<View>(R.id.iv_avatar).performClick()
        val trash = (ShadowDialog.getLatestDialog() as LoginDialog).findViewById<View>(R.id.ll_recycle_bin)
        trash.performClick()
        // Item 0 of the trash list is T1.
        clickItem(ShadowDialog.getLatestDialog(), 0)
        press(Dialog.BUTTON_POSITIVE) // restore: a sixth active moment is refused
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(app.getString(R.string.premium_moments_limited)))
        assertNotNull(MomentDao.findById(t1.id)!!.deleteAt)

        // Deleting straight through the DAO leaves four active moments, so one restore fits.
        MomentDao.delete(active[0])
        trash.performClick()
        clickItem(ShadowDialog.getLatestDialog(), 0)
        press(Dialog.BUTTON_POSITIVE)
        // T1 is back with deleteAt cleared, making five active moments again.
        assertNull(MomentDao.findById(t1.id)!!.deleteAt)
        // After a restore the trash list opens again, now holding T2 and T3.
        clickItem(ShadowDialog.getLatestDialog(), 0) // the reopened trash: T2, T3
        // The neutral button deletes the chosen moment forever, which waits on the server, hence
        // the polled check.
        press(Dialog.BUTTON_NEUTRAL) // delete forever, on the server first
        waitFor("T2 deleted") { MomentDao.findById(t2.id) == null }
        // The negative button clears the whole trash after the confirmation pressed on the next
        // line.
        press(Dialog.BUTTON_NEGATIVE) // clear
        press(Dialog.BUTTON_POSITIVE)
        waitFor("trash cleared") { MomentDao.findById(t3.id) == null }
        // Four active moments plus the restored T1.
        assertEquals(5L, MomentDao.countActive())
    }

    @Test
    fun periodicMomentsRollToTheirNextCycle() {
        // Updates off, so the formatter computes once and does not keep ticking.
        val f = CountdownTextFormatter(app).apply { setUpdateEnabled(false) }
        // setMoment followed by getMoment returns the moment with solarDate moved to its next
        // cycle.
        fun next(period: Int, date: LocalDate, lunar: Boolean = false) = f.setMoment(Moment().apply {
            type = MomentType.COUNTDOWN; periodType = period; solarDate = date; sourceSolarDate = date; dateType = if (lunar) 1 else 0
        }).getMoment().solarDate
        val today = LocalDate.now()
        // periodType -1 adds weeks: three days ago plus one week is four days ahead.
        assertEquals(today.minusDays(3).plusWeeks(1), next(-1, today.minusDays(3)))
        // periodType -2 adds months until the date is not past: 40 days ago needs two months.
        assertEquals(today.minusDays(40).plusMonths(1).plusMonths(1), next(-2, today.minusDays(40)))
        // periodType -3 adds years: three years and a day ago plus four years is a year minus a
        // day ahead.
        assertEquals(today.minusYears(3).minusDays(1).plusYears(4), next(-3, today.minusYears(3).minusDays(1)))
        // A positive periodType is a repeat every that many days: 10 days ago plus two 7-day steps
        // is four days ahead.
        assertEquals(today.minusDays(10).plusDays(14), next(7, today.minusDays(10)))
        // A date still in the future is left as it is.
        assertEquals(today.plusDays(5), next(-3, today.plusDays(5)))
        // lunar 2020-08-15 (solar 2020-10-01) repeats on the lunar date
        val lunar = next(-3, LocalDate(2020, 10, 1), lunar = true)
        // The rolled solar date is turned back into a lunar one to check that the lunar month and
        // day were kept.
        val l = com.nlf.calendar.Solar.fromYmd(lunar.year, lunar.monthOfYear, lunar.dayOfMonth).lunar
        assertEquals(8 to 15, l.month to l.day)
        assertFalse(lunar.isBefore(today))
        // The next lunar anniversary lands within one year from today.
        assertTrue(lunar.isBefore(today.plusYears(1).plusDays(1)))
    }

    @Test
    fun autoDeleteMomentGoesToTheTrashOnceItHasPassed() {
        // Only Past has auto-delete switched on; Kept has the same date without it.
        val past = stored("Past", LocalDate.now().minusDays(1)).apply { isAutoDelete = true; MomentDao.save(this) }
        val kept = stored("Kept", LocalDate.now().minusDays(1))
        // Reading the moment through the formatter is what moves a passed auto-delete moment to
        // the trash.
        listOf(past, kept).forEach { CountdownTextFormatter(app).setMoment(it).getMoment() }
        assertNotNull(MomentDao.findById(past.id)!!.deleteAt)
        assertNull(MomentDao.findById(kept.id)!!.deleteAt)
    }

    @Test
    fun countdownFormatsCycleAndShapeTheText() {
        // nextType moves to the next id and wraps from 5 back to 0.
        assertEquals(listOf(1, 2, 3, 4, 5, 0), CountdownFormatType.values().map { CountdownFormatType.nextType(it).id })
        // About one year, two months and three days ahead at noon, so every unit in the text is
        // non-zero.
        val m = Moment().apply { name = "X"; solarDate = LocalDate.now().plusYears(1).plusMonths(2).plusDays(3); time = LocalTime(12, 0) }
        // Each template is only the countdown placeholder, and units are not abbreviated, so the
        // text is the period with the full unit names.
        fun text(t: CountdownFormatType) = CountdownTextFormatter(app).setMoment(m.apply { countdownFormatType = t })
            .setUntilTemplate("<font>@countdown</font>").setSinceTemplate("<font>@countdown</font>").setNowTemplate("<font>@countdown</font>")
            .setAbbreviateUnits(false).getTimingText()
        val year = app.getString(R.string.count_unit_year)
        val month = app.getString(R.string.count_unit_month)
        // YMDHms starts with 1 and the year unit and contains 2 with the month unit.
        assertTrue(text(CountdownFormatType.YMDHms).let { it.startsWith("1$year") && it.contains("2$month") })
        // DHms carries no year unit; the years are counted as days instead.
        assertFalse(text(CountdownFormatType.DHms).contains(year))
        // For the seconds-only format, buildPeriod holds the whole time left as seconds, checked
        // against Joda within two seconds.
        val s = CountdownTextFormatter(app).setMoment(m.apply { countdownFormatType = CountdownFormatType.s }).buildPeriod().seconds
        assertEquals(org.joda.time.Seconds.secondsBetween(org.joda.time.DateTime.now(), m.solarDate.toDateTime(m.time)).seconds.toDouble(), s.toDouble(), 2.0)
    }

    // ---- helpers
    private fun stored(name: String, date: LocalDate = LocalDate.now().plusDays(3)) = Moment().apply {
        // uuid takes the name, so moments stored with different names get different uuids.
        this.name = name; solarDate = date; sourceSolarDate = date; uuid = name; createAt = org.joda.time.DateTime.now()
        // save returns the generated id, which is written back so callers can look the moment up.
        id = MomentDao.save(this)
    }

    /**
     * The binding is found through a view in the AddActivity layout; !! fails if that layout has
     * no data binding.
     */
    private fun binding(add: AddActivity) = DataBindingUtil.findBinding<ActivityAddBinding>(add.findViewById(R.id.mTvName))!!

    private fun home(): MainActivity {
        // commit, not apply, so the write is finished before the activity is built.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("the2Kiec", false).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // Up to 200 rounds of advancing the looper 20 ms and sleeping 20 ms, about four seconds of
        // real time, returning as soon as cond holds.
        repeat(200) { later(20); if (cond()) return; Thread.sleep(20) }
        fail("timed out waiting for $what")
    }

    private fun clickItem(d: Dialog, which: Int) {
        (d as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, which, which.toLong())
        // Lets the work started by the click finish before the test reads its result.
        TestSupport.idle()
    }

    private fun press(button: Int) {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(button).performClick()
        later(100)
    }

    private fun homeList(main: MainActivity): List<Moment> =
        (main.findViewById<RecyclerView>(R.id.recycler_view).adapter as MomentsListAdapter).data

    private fun deleteFirstCard(main: MainActivity) {
        val rv = main.findViewById<RecyclerView>(R.id.recycler_view)
        // Rows are laid out asynchronously, so the first one is waited for before its delete icon
        // is clicked.
        waitFor("first card laid out") { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_delete).performClick()
        later(100)
    }

    private fun nameLabel(opener: View, name: String) {
        // The opener can be the add button or a row's edit icon; both open an AddTagDialog.
        opener.performClick()
        val d = ShadowDialog.getLatestDialog() as AddTagDialog
        d.findViewById<EditText>(R.id.editTagName)!!.setText(name)
        d.getButton(Dialog.BUTTON_POSITIVE).performClick()
        // Idles so the save and any toast are done before the caller checks them.
        TestSupport.idle()
    }

    private fun row(sheet: TagPickerSheet, name: String): LabelSettingsAdapter.LabelViewHolder? {
        val rv = sheet.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        // Only rows attached to the RecyclerView are searched, so a row not yet laid out gives
        // null; each row's tag holds its Label.
        return (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) as LabelSettingsAdapter.LabelViewHolder }
            .firstOrNull { (it.itemView.tag as Label).name == name }
    }

    private fun snackbar(main: MainActivity): View =
        views(main.window.decorView).filterIsInstance<Snackbar.SnackbarLayout>().single()

    // Issue 29: the date calculator
    @Test
    fun dateCalculatorKeepsItsResultsWhenTheDayCountIsTooLongForAnInt() {
        val add = Robolectric.buildActivity(AddActivity::class.java, Intent(app, AddActivity::class.java)).setup().get()
        // The dialog starts from 2024-01-01 so the results can be checked against fixed dates.
        val calc = DateCalculatorDialog(add).apply { setSelectedDate(LocalDate(2024, 1, 1)) }
        // Both fields first get 10 and then a count longer than an Int; the results from 10 must
        // remain.
        listOf(R.id.et_plus_days, R.id.et_minus_days).map { calc.findViewInContent<EditText>(it) }.forEach { it.setText("10"); it.setText("99999999999") }
        // 2024-01-01 plus 10 days is 2024-01-11, and minus 10 days is 2023-12-22.
        assertEquals(LocalDate(2024, 1, 11) to LocalDate(2023, 12, 22), calc.dateAfterPlus to calc.dateAfterMinus)
    }

    // Issue 27: format types
    @Test
    fun formatTypeReadsBackAsItself() {
        // Converting each format type to its stored value and back must give the same type.
        CountdownFormatType.values().forEach { assertEquals(it, CountdownFormatType.valueOf(CountdownFormatType.intValueOf(it))) }
    }

    // ---- issue 26: add/edit and detail screens
    @Test
    fun choosingNoAlertDeletesTheStoredOne() {
        val m = stored("Alarm")
        // A zero-length alert is stored for the moment before it is edited.
        com.briverex.ticker.config.AlertService.scheduleAlert(com.briverex.ticker.bean.Alert(org.joda.time.Duration(0L), "now").apply { moment.target = m })
        val add = edit(m)
        add.findViewById<View>(R.id.layout_alert).performClick()
        // Item 3 of the alert list is no reminder, and saving with it removes the stored alert.
        clickItem(ShadowDialog.getLatestDialog(), 3) // no reminder
        shadowOf(add).clickMenuItem(R.id.menu_save)
        assertNull(AlertDao.findByMomentId(m.id))
    }

    @Test
    fun detailSwitchFollowsTheRequestedMoment() {
        stored("First")
        // First is stored too, so the detail screen has to use the moment with the id it was
        // given.
        val m = stored("Second").apply { isShowNotification = true; MomentDao.save(this) }
        val detail = Robolectric.buildActivity(MomentActivity::class.java, Intent(app, MomentActivity::class.java).putExtra("id", m.id)).setup().get()
        assertTrue(detail.findViewById<com.google.android.material.switchmaterial.SwitchMaterial>(R.id.mSwitchNotification).isChecked)
    }

    @Test
    fun editingAMomentCanDeselectItsLabel() {
        val m = stored("Exam")
        val work = LabelDao.findById(LabelDao.save(Label().apply { name = "Work" }))!!
        work.moments.add(m); LabelDao.save(work)
        val add = edit(MomentDao.findById(m.id)!!)
        add.findViewById<View>(R.id.rlt_add_tag).performClick()
        later(200)
        val tags = ShadowDialog.getLatestDialog()
        // Position 1 is the first label row after the leading one, here Work; clicking it
        // deselects the label the moment already has.
        tags.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        tags.findViewById<View>(R.id.btn_edit_label).performClick()
        shadowOf(add).clickMenuItem(R.id.menu_save)
        assertEquals(emptyList<String>(), MomentDao.findById(m.id)!!.labels.map { it.name })
    }

    /**
     * Opening AddActivity with an id puts it in edit mode for that moment.
     */
    private fun edit(m: Moment) = Robolectric.buildActivity(AddActivity::class.java, Intent(app, AddActivity::class.java).putExtra("id", m.id)).setup().get()

    // Issue 28: the tag picker
    @Test
    fun deletingTheChosenLabelShowsAllMomentsAgain() {
        val main = home()
        waitFor("default labels") { LabelDao.count() == 4L }
        val a = stored("A"); stored("B")
        val trip = LabelDao.findById(LabelDao.save(Label().apply { name = "Trip" }))!!
        trip.moments.add(a); LabelDao.save(trip)
        main.findViewById<View>(R.id.ll_tags).performClick()
        val sheet = ShadowDialog.getLatestDialog() as TagPickerSheet
        waitFor("Trip row") { row(sheet, "Trip") != null }
        row(sheet, "Trip")!!.itemView.performClick()
        waitFor("list filtered by Trip") { homeList(main).map { it.name } == listOf("A") }
        sheet.editLabelButton.performClick()
        waitFor("edit mode") { row(sheet, app.getString(R.string.all)) == null }
        row(sheet, "Trip")!!.binding.imgDelete.performClick()
        TestSupport.press(Dialog.BUTTON_POSITIVE)
        // Deleting the label that filters the list brings back the full list, both A and B.
        waitFor("both moments shown") { homeList(main).size == 2 }
    }
}
