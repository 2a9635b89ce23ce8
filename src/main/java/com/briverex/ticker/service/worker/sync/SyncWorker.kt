/*
 * Queues one full sync as a chain of five workers: images, moments and labels are uploaded first,
 * then moments and labels are downloaded. Each step starts only after the one before it succeeds,
 * which is how WorkManager runs work joined with then. The worker waits until the chain is queued,
 * records that time in the default shared preferences, and then reports success.
 */
package com.briverex.ticker.service.worker.sync

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.briverex.ticker.MyApplication
import org.joda.time.DateTime
import java.util.concurrent.CountDownLatch

class SyncWorker(val context: Context,
                 workerParameters: WorkerParameters)
    : Worker(context, workerParameters) {


    /**
     * The tags group the chained requests, so they can be looked up or cancelled as uploads or
     * downloads.
     */
    private val uploadTag = "upload"
    private val downloadTag = "download"

    override fun doWork(): Result {
        val uploadImageWorkRequest =
                OneTimeWorkRequest.Builder(UploadImageWorker::class.java)
                        .addTag(uploadTag).build()
        val uploadMomentWorkRequest =
                OneTimeWorkRequest.Builder(UploadMomentWorker::class.java)
                        .addTag(uploadTag).build()
        val uploadLabelWorkRequest =
                OneTimeWorkRequest.Builder(UploadLabelWorker::class.java)
                        .addTag(uploadTag).build()
        val downLoadMomentWorkRequest =
                OneTimeWorkRequest.Builder(DownloadMomentWorker::class.java)
                        .addTag(downloadTag).build()
        val downloadLabelWorkRequest =
                OneTimeWorkRequest.Builder(DownloadLabelWorker::class.java)
                        .addTag(downloadTag).build()

        // Uploads come before downloads, so local changes are sent before the server state is
        // pulled back.
        val operation = WorkManager.getInstance(context)
                .beginWith(uploadImageWorkRequest)
                .then(uploadMomentWorkRequest)
                .then(uploadLabelWorkRequest)
                .then(downLoadMomentWorkRequest)
                .then(downloadLabelWorkRequest)
                .enqueue()


        // operation.result completes once the chain is queued, not when its workers finish. The
        // latch and the saved timestamp therefore mark enqueue time.
        val latch = CountDownLatch(1)
        operation.result.addListener(Runnable {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong("Wangie0g", DateTime.now().millis).apply()
            latch.countDown()
        }, MyApplication.executor!!)
        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {

            // Because the return is in finally, the worker reports success even if the wait was
            // interrupted.
            return Result.success()
        }
    }


}
