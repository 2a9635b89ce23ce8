/*
 * For a logged-in user, uploads moments that need updating as one batch through an asynchronous
 * callback API. doWork blocks on a CountDownLatch until one callback releases it. The callbacks
 * write the shared result variable before counting down. On success, each uploaded moment is
 * marked synced and a toast may announce pending review. On failure the worker fails, and on a
 * permission-denied error the rejected moments get new uuids.
 */
package com.briverex.ticker.service.worker.sync

import android.content.Context
import android.widget.Toast

import androidx.work.WorkerParameters

import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.R
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.MomentApi
import com.briverex.ticker.api.result.ResultError
import com.briverex.ticker.api.result.WebMoment
import com.briverex.ticker.api.result.enums.ReviewStatus
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.core.text.StringUtils
import com.briverex.ticker.service.worker.BaseWorker

import com.orhanobut.logger.Logger

import java.util.concurrent.CountDownLatch

class UploadMomentWorker(val context: Context, workerParameters: WorkerParameters) : BaseWorker(context, workerParameters) {

    override fun doWork(): Result {
        // 只有登录用户才需要执行上传任务
        if (!UserSession.hasUser()) return Result.success()
        val unsyncedMomentList = MomentDao.getNeedingUpdate()
        if (unsyncedMomentList.isEmpty()) return Result.success()
        // The count is one because exactly one of onFailure or onSuccess is expected to run for
        // the batch.
        val countDownLatch = CountDownLatch(1)
        var result: Result = Result.success()
        LogUtils.i("执行上传计时任务，数量：${unsyncedMomentList.size}")
        // to net
        val webMomentList = ArrayList<WebMoment>(unsyncedMomentList.size)
        unsyncedMomentList.forEach { webMomentList.add(it.toWebMoment()) }
        MomentApi.getInstance().uploadMoments(context, webMomentList, object : Api.ResultsCallback<WebMoment> {
            override fun onFailure(error: ResultError) {
                Logger.e("执行上传计时任务出错:${error.code}-${error.message}")
                // For this error code, error.data carries the rejected WebMoments. Each local
                // moment with a matching non-empty uuid gets a random uuid and is saved, so a
                // later upload sends it under a new identity.
                if (error.code == ResultError.CODE_PERMISSION_DENY) {
                    // 当代码为未授权时，处理异常数据
                    error.data?.forEach { errorItem ->
                        if (errorItem is WebMoment) {
                            Logger.e("${errorItem.name}-${errorItem.uuid}")
                            // 查询当前moment并更换uuid
                            if (!errorItem.uuid.isNullOrEmpty()) {
                                MomentDao.findByUuid(errorItem.uuid)?.let {
                                    it.uuid = StringUtils.randomUuid()
                                    MomentDao.save(it)
                                    Logger.i("新uuid:${it.name}-${it.uuid}")
                                }
                            }

                        }
                    }
                }
                // Set before countDown so the thread waiting in await reads the failure.
                result = Result.failure()
                countDownLatch.countDown()
            }

            override fun onSuccess(list: List<WebMoment>) {
                LogUtils.i("完成执行上传计时任务")
                // mark synced
                unsyncedMomentList.forEach { MomentDao.markSynced(it.uuid) }
                // notify
                val hasPublic = list.any { webMoment ->
                    webMoment.isPublic && webMoment.status == ReviewStatus.REVIEWING
                }
                if (hasPublic) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.published_wait_review),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                countDownLatch.countDown()
            }
        })
        try {
            countDownLatch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return result
    }
}
