/*
 * When a user is logged in, sends every unsynced label to the server in a single blocking HTTP
 * request. On a successful response it marks each label synced and saves it. The worker reports
 * success even when the response fails, so those labels stay unsynced in the store.
 */
package com.briverex.ticker.service.worker.sync

import android.content.Context

import androidx.work.WorkerParameters

import com.briverex.ticker.api.Api
import com.briverex.ticker.api.v2.LabelApi
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.worker.BaseWorker
import com.briverex.ticker.util.toWebLabel

import com.orhanobut.logger.Logger

class UploadLabelWorker(val context: Context, workerParameters: WorkerParameters) : BaseWorker(context, workerParameters) {

    override fun doWork(): Result {
        if (!UserSession.hasUser()) return Result.success()
        val unsyncedLabels = LabelDao.getUnsynced()
        if (unsyncedLabels.isEmpty()) return Result.success()
        // to net
        val webLabelList = unsyncedLabels.toWebLabel()
        Logger.d("执行上传标签任务，数量：${webLabelList.size}")
        val response =
            Api.okHttpClient.newCall(LabelApi.getUpdateLabelsRequest(webLabelList)).execute()
        if (response.isSuccessful) {
            // The body is logged only; nothing from it changes the local labels.
            response.body?.string()?.let { Logger.i(it) }
            unsyncedLabels.forEach {
                it.synced = true
                LabelDao.save(it)
            }
        }
        // The response is closed on both the success and the failure paths.
        response.close()
        return Result.success()
    }

}
