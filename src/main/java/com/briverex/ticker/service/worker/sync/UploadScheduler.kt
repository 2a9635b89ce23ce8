/*
 * Enqueues the three upload workers as one sequential WorkManager chain, each tagged "upload".
 */
package com.briverex.ticker.service.worker.sync

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class UploadScheduler(private val mContext: Context) {
    private val UPLOAD_TAG = "upload"

    fun enqueueUploads() {
        val imageWork = OneTimeWorkRequest.Builder(UploadImageWorker::class.java).addTag(UPLOAD_TAG).build()
        val momentWork = OneTimeWorkRequest.Builder(UploadMomentWorker::class.java).addTag(UPLOAD_TAG).build()
        val labelWork = OneTimeWorkRequest.Builder(UploadLabelWorker::class.java).addTag(UPLOAD_TAG).build()
        // In a chain, each step runs only after the previous one succeeds. A failed moment upload
        // therefore stops the image and label workers for this chain.
        WorkManager.getInstance(mContext).beginWith(momentWork).then(imageWork).then(labelWork).enqueue()
    }
}
