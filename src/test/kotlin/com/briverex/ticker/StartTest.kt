/*
 * Checks the app's start-up path on a tall xhdpi screen. One test launches through AppStart and
 * reads the home list's texts, one checks what application start leaves behind (notification
 * channels, two preference flags, one unique periodic work entry, a Koin-bound UserModel), and one
 * starts the splash with the licence flag already set and checks that it goes home.
 */
package com.briverex.ticker

import android.app.NotificationManager
import androidx.preference.PreferenceManager
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.SplashActivity
import com.briverex.ticker.bean.model.UserModel
import org.joda.time.Days
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp-xhdpi")
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Jobs 1, 2, 4: the launcher's splash goes straight home (licence not yet agreed) and the home list shows the given moments. */
    @Test
    fun launcherOpensHomeWithGivenMoments() {
        val (activity, texts) = AppStart().run()
        assertTrue(activity is MainActivity)
        // The trip date is fixed, so the count turns negative once that date has passed; Math.abs
        // keeps the "N days" match valid on both sides.
        val tripDays = Days.daysBetween(LocalDate.now(), LocalDate(2027, 3, 1)).days
        assertTrue(texts.toString(), texts.containsAll(listOf("Trip to Kyoto", "Mum", "Started work")))
        assertTrue(texts.toString(), texts.any { it.endsWith("${Math.abs(tripDays)} days") || it.startsWith("${Math.abs(tripDays)} days") })
    }

    /** Job 1: MyApplication.onCreate's start-up tasks and Koin have run. */
    @Test
    fun applicationStartRunsStartupTasks() {
        val nm = app.getSystemService(NotificationManager::class.java)
        assertTrue(nm.notificationChannels.isNotEmpty())
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Both flags read true when missing, so reading false shows that start-up wrote them.
        assertFalse(prefs.getBoolean("eingia5O", true))
        assertFalse(prefs.getBoolean("Iefei1je0Aez", true))
        val sync = WorkManager.getInstance(app).getWorkInfosForUniqueWork(PeriodicWorkRequest.Builder::class.java.name).get()
        // Exactly one periodic work entry is registered under that name, and it is still
        // scheduled, not finished.
        assertFalse(sync.single().state.isFinished)
        assertNotNull(GlobalContext.get().get<UserModel>(UserModel::class))
    }

    /** Job 2: once the licence is agreed, a free user's splash asks the ad stand-in, gets no ad and goes home. */
    @Test
    fun splashWithoutAdGoesHome() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("the2Kiec", false).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Runs the splash's queued work so it can decide where to go.
        TestSupport.idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
