/*
 * Pulls the server's moments and reconciles them with local storage inside a coroutine worker.
 * Each server moment is inserted or merged by uuid unless its local copy is flagged as needing
 * update. Users without premium are capped when new moments are added, and a toast on the main
 * thread reports how many were held back. Local moments with no server counterpart are then
 * flagged as needing update, and a ResultCode event is posted for listeners. A nonzero result code
 * only logs the raw JSON, and the worker returns success in every case.
 */
package com.briverex.ticker.service.worker.sync

import android.content.Context
import android.os.Handler
import android.widget.Toast
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.R
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.MomentApi
import com.briverex.ticker.api.result.WebMoment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.service.core.session.UserSession
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import okhttp3.Request
import org.greenrobot.eventbus.EventBus

class DownloadMomentWorker(val context: Context,
                           params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        coroutineScope {
            // The blocking call runs in a child coroutine that join awaits, so doWork does not
            // return before the sync ends.
            val job = launch {
                val request = Request.Builder()
                        .url(MomentApi.URL_MOMENTS)
                        .get()
                        .build()
                val response = Api.okHttpClient.newCall(request).execute()
                val responseBody = response.body
                val json = responseBody?.string()
                val result = Api.parseResult(json, WebMoment::class.java)
                if (result.code != 0) {
                    LogUtils.e(json)
                } else {
                    val webMoments = result.data
                    var limitCount = 0
                    for (webMoment in webMoments) {
                        val uuid = webMoment.uuid
                        val moment = MomentDao.findByUuid(uuid)
                        // A local copy flagged as needing update is left as it is, and the server
                        // version is not applied to it.
                        if (moment != null && moment.isNeedUpdate) {
                            continue
                        }
                        moment?.apply {
                            // Gives the server record the local row's id, so the merged save
                            // refers to the existing row.
                            webMoment.id = id!!
                        }
                        val countActive = MomentDao.countActive()
                        // Without premium, a moment new to this device is skipped once at least 5
                        // are active. For example, with 5 active and 2 new server moments, both
                        // are skipped and limitCount ends at 2. Updates to moments already stored
                        // are never limited. countActive is read again on every pass.
                        if (!UserSession.getInstance().isPremiumActive() && countActive >= 5 && moment == null) {
                            limitCount++
                        } else {
                            if (moment == null) {
                                MomentDao.save(webMoment.toMoment())
                            } else {
                                MomentDao.save(moment.merge(webMoment))
                            }
                        }
                    }
                    if (limitCount > 0) {
                        // A Toast needs a Looper thread, so it is posted to the main looper rather
                        // than shown from the worker thread.
                        Handler(context.mainLooper).post {
                            val resources = context.resources
                            val premiumSyncLimit = resources.getString(R.string.premium_sync_limit)
                            Toast.makeText(context, String.format(premiumSyncLimit, limitCount), Toast.LENGTH_LONG).show()
                        }
                    }
                    // Removes every local moment whose uuid appears on the server, leaving only
                    // those stored solely on the device. Each matched server entry is also removed
                    // from webMoments.
                    val toBeRemove = MomentDao.getAll().toMutableList()
                    val removeIterator = toBeRemove.listIterator()
                    while (removeIterator.hasNext()) {
                        val localMoment = removeIterator.next()
                        val listIterator = webMoments.listIterator()
                        while (listIterator.hasNext()) {
                            val webMoment = listIterator.next()
                            if (localMoment.uuid == webMoment.uuid) {
                                removeIterator.remove()
                                listIterator.remove()
                            }
                        }
                    }
                    // Local moments that are missing on the server are flagged as needing update
                    toBeRemove.forEach {
                        it.isNeedUpdate = true
                        MomentDao.save(it)
                    }
                    EventBus.getDefault().post(ResultCode(ResultCode.CODE_20))
                }
            }
            job.join()
        }
        return Result.success()
    }
}
