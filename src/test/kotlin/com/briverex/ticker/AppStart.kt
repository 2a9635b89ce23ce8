package com.briverex.ticker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.core.text.StringUtils
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream

/**
 * The start: runs the app in its host (Robolectric) from the manifest's launcher activity, follows
 * each activity it starts, saves a PNG of every screen and prints the texts on it.
 * Run with `mvn -B test -Dtest=AppStart` (see README); the account server replacement is started first.
 * PNGs go to target/screens/ (surefire runs in target/).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        run()
    }

    /** Saves the moments given (-Dmoments="name[:TYPE]=yyyy-MM-dd,..."), then runs the app; returns the last activity and its texts. */
    fun run(): Pair<Activity, List<String>> {
        TestSupport.server
        val given = System.getProperty("moments", "Trip to Kyoto=2027-03-01,Mum:BIRTHDAY=1970-05-20,Started work:COUNT=2024-09-01")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        given.split(',').filter { it.contains('=') }.forEachIndexed { i, spec ->
            val (head, date) = spec.split('=')
            val moment = Moment().apply {
                name = head.substringBefore(':')
                type = MomentType.valueOf(head.substringAfter(':', "COUNTDOWN"))
                solarDate = LocalDate.parse(date)
                sourceSolarDate = solarDate
                // as AddActivity saves them: birthdays and anniversaries repeat yearly
                if (type == MomentType.BIRTHDAY || type == MomentType.ANNIVERSARY) periodType = Moment.PERIOD_YEAR
                uuid = StringUtils.randomUuid()
                position = i
                createAt = DateTime()
            }
            // as AddActivity stores them: a repeating moment is moved on to its next date
            MomentDao.save(if (moment.isAnniversary || moment.periodType != 0)
                com.briverex.ticker.util.CountdownTextFormatter(app).setMoment(moment).getMoment() else moment)
        }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var intent: android.content.Intent? = launcher
        var n = 0
        var last: Pair<Activity, List<String>>? = null
        while (intent != null && n < 5) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            var shown: List<String>? = null
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) { // until the texts stop changing
                repeat(10) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(30) }
                shown = texts(activity.window.decorView).takeIf { it != shown } ?: break
            }
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { shot(it.window!!.decorView, "screen-${n + 1}-dialog.png") }
            last = activity to shot(activity.window.decorView, "screen-${++n}-${cls.simpleName}.png")
            intent = shadowOf(activity).nextStartedActivity
        }
        return last!!
    }

    private fun shot(root: View, name: String): List<String> {
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("screens").apply { mkdirs() }.resolve(name)
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN $name -> ${out.absolutePath}")
        return texts(root).onEach { println("  text: $it") }
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
