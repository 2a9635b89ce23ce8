/*
 * Checks syncing between local moments and labels and the fake server's accounts, all driven
 * through real WorkManager workers. Every test resets the session, then uses the Accounts helpers
 * to start the home screen, add local moments and sign in. Uploads are started with
 * UploadScheduler and awaited by worker class. Server state is read or changed inside
 * synchronized(server) where the test edits it, so it does not race the server's own thread.
 */
package com.briverex.ticker

import android.net.Uri
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.briverex.ticker.Accounts.app
import com.briverex.ticker.Accounts.resetSession
import com.briverex.ticker.Accounts.awaitWork
import com.briverex.ticker.Accounts.startMain
import com.briverex.ticker.Accounts.localMoment
import com.briverex.ticker.Accounts.wechatAnswer
import com.briverex.ticker.Accounts.signIn
import com.briverex.ticker.Accounts.account
import com.briverex.ticker.Accounts.profile
import com.briverex.ticker.TestSupport.await
import com.briverex.ticker.TestSupport.backgroundWorkManager
import com.briverex.ticker.api.Api
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.worker.sync.DownloadLabelWorker
import com.briverex.ticker.service.worker.sync.UploadLabelWorker
import com.briverex.ticker.service.worker.sync.UploadScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SyncJobsTest {
    /**
     * A getter, so each access reads TestSupport.server anew.
     */
    private val server get() = TestSupport.server

    @Before
    fun setUp() {
        // The bare access evaluates the server before the app starts; the value is thrown away.
        server
        backgroundWorkManager()
        resetSession()
    }

    /**
     * The names of an account's moments on the server, sorted so tests can compare lists.
     */
    private fun names(code: String) = account(code).moments.values.map { it.get("name").asString }.sorted()

    @Test
    fun uploadAfterSaveSendsMomentsImagesAndLabels() {
        startMain()
        signIn("up-24")
        val bytes = byteArrayOf(9, 8, 7)
        val trip = localMoment("Trip", File(app.cacheDir, "trip.jpg").apply { writeBytes(bytes) }.path)
        val holiday = LabelDao.findByName(app.getString(R.string.tag_holiday))!!
        // Tying the trip to the holiday label and marking the label unsynced means the label
        // upload must send the trip's uuid.
        holiday.moments.add(trip)
        holiday.synced = false
        LabelDao.save(holiday)

        UploadScheduler(app).enqueueUploads()
        awaitWork(UploadLabelWorker::class.java, 2)
        val saved = MomentDao.findByUuid(trip.uuid)!!
        // After upload the moment no longer needs updating and the server holds it under its uuid.
        assertFalse(saved.isNeedUpdate)
        assertTrue(trip.uuid in account("up-24").moments)
        assertTrue(saved.image.startsWith(app.getString(R.string.oss_endpoint)))
        // The local image path is replaced by a url on the OSS endpoint, and the server holds the
        // same three bytes under that url's path.
        assertTrue(bytes.contentEquals(server.files[Uri.parse(saved.image).path]))
        assertEquals(listOf(trip.uuid), account("up-24").labels[holiday.name])
    }

    @Test
    fun uploadWorkersSkipWithoutUser() {
        startMain()
        val solo = localMoment("Solo")
        UploadScheduler(app).enqueueUploads()
        awaitWork(UploadLabelWorker::class.java)
        val states = WorkManager.getInstance(app).getWorkInfosByTag("upload").get().map { it.state }
        // With nobody signed in, every upload job still ends as SUCCEEDED, while the moment stays
        // marked as needing an update.
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), states.distinct())
        assertTrue(MomentDao.findByUuid(solo.uuid)!!.isNeedUpdate)
    }

    @Test
    fun manualSyncMergesByUuidAndKeepsTheFreeLimit() {
        val main = startMain()
        val mine = localMoment("Old name")
        signIn("down-24")
        // Another device of the same user changed one moment and added six, and a label.
        synchronized(server) {
            val acc = account("down-24")
            val web = acc.moments[mine.uuid]!!
            web.addProperty("name", "New name")
            repeat(6) { i ->
                val m = web.deepCopy().apply { addProperty("uuid", "web-$i"); addProperty("name", "Web $i") }
                acc.moments["web-$i"] = m
                server.momentOwners["web-$i"] = acc
            }
            acc.labels["Travel"] = mutableListOf(mine.uuid)
        }

        val profile = profile(main)
        profile.findViewById<android.view.View>(R.id.ll_sync).performClick()
        assertEquals(app.getString(R.string.syncing), ShadowToast.getTextOfLatestToast())
        awaitWork(DownloadLabelWorker::class.java, 2)
        // 1 local moment + 6 new web ones = 7, and the free limit keeps 5, so the toast reports 2
        // left out.
        await("limit toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.premium_sync_limit, 2) }

        assertEquals("New name", MomentDao.findByUuid(mine.uuid)!!.name)
        assertEquals(5L, MomentDao.countActive())
        assertEquals(listOf(mine.uuid), LabelDao.findByName("Travel")!!.moments.map { it.uuid })
        // The sync leaves a preference under this key.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("Wangie0g"))
        assertTrue(profile.findViewById<TextView>(R.id.tv_last_sync_at).text.isNotEmpty())
    }

    @Test
    fun lostSessionSignsOutAndForeignUuidsAreRenewed() {
        startMain()
        val shared = localMoment("Shared")
        signIn("owner-24")
        // Forgetting every token makes the server refuse the next upload as unauthenticated.
        synchronized(server) { server.accountsByToken.clear() }
        localMoment("Draft")
        UploadScheduler(app).enqueueUploads()
        awaitWork(UploadLabelWorker::class.java, 2)
        // A refused session signs the user out and clears the stored access token.
        await("signed out") { UserSession.getUser() == null }
        assertEquals("", Api.getAccessToken())

        // A second user signs in on this device: the first user's uuids are refused and renewed.
        signIn("guest-24", 3)
        // The first user's uuid is renewed locally, so the old uuid no longer finds the moment.
        assertNull(MomentDao.findByUuid(shared.uuid))
        // The owner's account still has only "Shared"; "Draft" was never uploaded there.
        assertEquals(listOf("Shared"), names("owner-24"))
        UploadScheduler(app).enqueueUploads()
        awaitWork(UploadLabelWorker::class.java, 4)
        assertEquals(listOf("Draft", "Shared"), names("guest-24"))
        // Both moments reach the guest's account and none is left waiting for upload.
        assertTrue(MomentDao.getNeedingUpdate().isEmpty())
    }
}
