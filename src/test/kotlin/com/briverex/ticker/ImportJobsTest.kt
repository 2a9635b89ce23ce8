package com.briverex.ticker

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Event
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.bumptech.glide.Glide
import com.briverex.ticker.Jobs11.app
import com.briverex.ticker.Jobs11.freshHost
import com.briverex.ticker.Jobs11.setPremium
import com.briverex.ticker.Jobs11.waitUntil
import com.briverex.ticker.Jobs11.saveMoment
import com.briverex.ticker.Jobs11.latestDialog
import com.briverex.ticker.Jobs11.pressButton
import com.briverex.ticker.activity.CommonFragmentActivity
import com.briverex.ticker.activity.FragmentType
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.ui.fragment.SettingsFragment
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Stands in for the system calendar / contacts provider that Robolectric lacks: one SQLite table per first path segment. */
class TableProvider : ContentProvider() {
    private val db: SQLiteDatabase by lazy { SQLiteDatabase.create(null) }

    private fun table(uri: Uri, columns: Collection<String>, values: ContentValues? = null): String {
        val t = uri.pathSegments[0]
        db.execSQL("CREATE TABLE IF NOT EXISTS $t (_id INTEGER PRIMARY KEY AUTOINCREMENT)")
        val have = db.rawQuery("PRAGMA table_info($t)", null).use { c -> List(c.count) { c.moveToNext(); c.getString(1) } }
        columns.filter { it !in have }.forEach { db.execSQL("ALTER TABLE $t ADD COLUMN $it" + if (values?.get(it) is Number) " INTEGER" else "") }
        return t
    }

    private fun where(uri: Uri, sel: String?) =
        if (uri.pathSegments.size < 2) sel else "_id = ${ContentUris.parseId(uri)}" + (sel?.let { " AND ($it)" } ?: "")

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val t = table(uri, values!!.keySet(), values)
        return ContentUris.withAppendedId(Uri.parse("content://${uri.authority}/$t"), db.insert(t, null, values))
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        db.query(table(uri, projection?.toList() ?: emptyList()), projection, where(uri, selection), args, null, null, sort)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) =
        db.update(table(uri, values!!.keySet(), values), values, where(uri, selection), args)

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) =
        db.delete(table(uri, emptyList()), where(uri, selection), args)
}

/** Helpers shared by ImportJobsTest and ReminderJobsTest. */
internal object Jobs11 {
    val app get() = RuntimeEnvironment.getApplication()

    /** Per test: synchronous WorkManager, Glide bound to this test's Application, a free user. */
    fun freshHost() {
        TestSupport.syncWorkManager(app)
        Glide.tearDown()
        setPremium(null)
    }

    /** Test code only: stores a premium that ends in [days] days, or none. */
    fun setPremium(days: Int?) = UserSession.getInstance().savePremium(days?.let { d ->
        Premium().also { Premium::class.java.getDeclaredField("expireAt").apply { isAccessible = true }.set(it, DateTime.now().plusDays(d)) }
    })

    fun waitUntil(what: String, ok: () -> Boolean) {
        repeat(200) { if (ok()) return; TestSupport.idle(); Thread.sleep(50) }
        throw AssertionError("timed out: $what")
    }

    fun saveMoment(name: String, at: DateTime, edit: Moment.() -> Unit = {}): Moment = Moment().apply {
        this.name = name; uuid = "uuid-$name"; solarDate = at.toLocalDate(); time = at.toLocalTime(); edit()
        MomentDao.save(this)
    }

    fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    fun pressButton(which: Int) { latestDialog().getButton(which).performClick(); TestSupport.idle() }
}

@RunWith(RobolectricTestRunner::class)
class ImportJobsTest {
    @Before
    fun setUp() = freshHost()

    private fun clickSetting(key: Int) {
        val intent = Intent(app, CommonFragmentActivity::class.java).putExtra(CommonFragmentActivity.EXTRA_TYPE_KEY, FragmentType.SETTING)
        val settings = Robolectric.buildActivity(CommonFragmentActivity::class.java, intent).setup().get()
        TestSupport.idle()
        settings.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
            .findPreference<Preference>(app.getString(key))!!.performClick()
        TestSupport.idle()
    }

    private fun calendarWithEvents() {
        Robolectric.setupContentProvider(TableProvider::class.java, CalendarContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val resolver = app.contentResolver
        val calendar = resolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Calendars.ACCOUNT_NAME, "me"); put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Work")
            put(CalendarContract.Calendars.OWNER_ACCOUNT, "me")
        })!!
        listOf("Dentist" to 3, "Review" to -2, "Trip" to 10, "Concert" to 20).forEach { (title, days) ->
            resolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, ContentUris.parseId(calendar)); put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DTSTART, DateTime.now().plusDays(days).millis); put(CalendarContract.Events.DESCRIPTION, "")
                put(CalendarContract.Events.EVENT_LOCATION, "Town hall")
            })
        }
    }

    /** Chooses calendar "Work", then ticks the first and last upcoming event and confirms. */
    private fun importTwoEvents() {
        clickSetting(R.string.key_import_from_calendar)
        assertEquals("Work", latestDialog().listView.adapter.getItem(0))
        latestDialog().listView.performItemClick(null, 0, 0)
        TestSupport.idle()
        val events = latestDialog().listView
        assertEquals("past events are not offered", 3, events.count)
        events.performItemClick(null, 0, 0)
        events.performItemClick(null, 2, 2)
        pressButton(DialogInterface.BUTTON_POSITIVE)
    }

    @Test
    fun calendarEventsChosenInSettingsBecomeMoments() {
        calendarWithEvents()
        importTwoEvents()
        val moments = MomentDao.getActiveByCreateAt().associateBy { it.name }
        assertEquals(setOf("Dentist", "Concert"), moments.keys)
        assertEquals(LocalDate.now().plusDays(20), moments.getValue("Concert").targetDate)
        assertTrue(moments.getValue("Dentist").image in app.resources.getStringArray(R.array.template_images))
        assertEquals(app.getString(R.string.events_imported, 2), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun calendarImportKeepsTheFreeLimitOfFiveMoments() {
        calendarWithEvents()
        repeat(4) { saveMoment("Mine $it", DateTime.now().plusDays(it + 1)) }
        importTwoEvents()
        assertTrue(app.getString(R.string.premium_moments_limited) in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertEquals(4L, MomentDao.countActive())
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun contacts() {
        Robolectric.setupContentProvider(TableProvider::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Carol's birthday has no year, which the importer cannot read: she is left out
        listOf("Alice" to "1990-08-15", "Bob" to "19851201", "Carol" to "--12-01").forEachIndexed { i, (name, date) ->
            app.contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
                put(ContactsContract.Contacts.DISPLAY_NAME, name); put(ContactsContract.Data.CONTACT_ID, i)
                put(ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE); put(Event.TYPE, Event.TYPE_BIRTHDAY); put(Event.START_DATE, date)
            })
        }
    }

    private fun birthday(name: String) = MomentDao.getAll().single { it.name == app.getString(R.string.someone_s_birthday, name) }

    @Test
    fun contactBirthdaysBecomeYearlyBirthdayMoments() {
        contacts()
        clickSetting(R.string.key_import_birthday)
        assertEquals(2, latestDialog().listView.count)
        pressButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(2, MomentDao.getAll().size)
        val alice = birthday("Alice")
        assertEquals(LocalDate(1990, 8, 15), alice.solarDate)
        assertEquals(MomentType.BIRTHDAY, alice.type)
        assertEquals(-3, alice.periodType)
        assertEquals(LocalDate(1985, 12, 1), birthday("Bob").solarDate)
    }

    @Test
    fun contactBirthdaysCanBeReadAsLunarDates() {
        contacts()
        clickSetting(R.string.key_import_birthday)
        pressButton(DialogInterface.BUTTON_NEUTRAL)
        pressButton(DialogInterface.BUTTON_POSITIVE)
        val alice = birthday("Alice")
        // lunar 1990-08-15 (mid-autumn) is 3 October 1990
        assertEquals(LocalDate(1990, 10, 3), alice.solarDate)
        assertEquals(1, alice.dateType)
        // lunar 1985-12-01 (la yue chu yi) is 10 January 1986, a month before that Spring Festival (9 February)
        assertEquals(LocalDate(1986, 1, 10), birthday("Bob").solarDate)
    }
}
