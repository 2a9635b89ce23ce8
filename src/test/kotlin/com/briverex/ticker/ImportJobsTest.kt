package com.briverex.ticker

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Event
import androidx.preference.Preference
import com.bumptech.glide.Glide
import com.briverex.ticker.Jobs11.app
import com.briverex.ticker.Jobs11.freshHost
import com.briverex.ticker.Jobs11.saveMoment
import com.briverex.ticker.TestSupport.latestAlert
import com.briverex.ticker.TestSupport.press
import com.briverex.ticker.TestSupport.setPremium
import com.briverex.ticker.TestSupport.texts
import com.briverex.ticker.activity.CommonFragmentActivity
import com.briverex.ticker.activity.FragmentType
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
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

/** Helpers shared by ImportJobsTest and ReminderJobsTest. */
internal object Jobs11 {
    val app get() = RuntimeEnvironment.getApplication()

    /** Per test: synchronous WorkManager, Glide bound to this test's Application, a free user. */
    fun freshHost() {
        TestSupport.syncWorkManager(app)
        Glide.tearDown()
        setPremium(null)
    }

    fun saveMoment(name: String, at: DateTime, edit: Moment.() -> Unit = {}): Moment = Moment().apply {
        this.name = name; uuid = "uuid-$name"; solarDate = at.toLocalDate(); time = at.toLocalTime(); edit()
        MomentDao.save(this)
    }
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
        assertEquals("Work", latestAlert().listView.adapter.getItem(0))
        latestAlert().listView.performItemClick(null, 0, 0)
        TestSupport.idle()
        val events = latestAlert().listView
        assertEquals("past events are not offered", 3, events.count)
        events.performItemClick(null, 0, 0)
        events.performItemClick(null, 2, 2)
        press(DialogInterface.BUTTON_POSITIVE)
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
        assertEquals(2, latestAlert().listView.count)
        press(DialogInterface.BUTTON_POSITIVE)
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
        press(DialogInterface.BUTTON_NEUTRAL)
        press(DialogInterface.BUTTON_POSITIVE)
        val alice = birthday("Alice")
        // lunar 1990-08-15 (mid-autumn) is 3 October 1990
        assertEquals(LocalDate(1990, 10, 3), alice.solarDate)
        assertEquals(1, alice.dateType)
        // lunar 1985-12-01 (la yue chu yi) is 10 January 1986, a month before that Spring Festival (9 February)
        assertEquals(LocalDate(1986, 1, 10), birthday("Bob").solarDate)
    }
}
