/*
 * Downloads the server's labels and merges them into local storage as a background worker. One GET
 * returns a JSON array of labels. Each label is matched to a local label by name, and each of its
 * moments to a local moment by uuid; whichever is missing is created, and the label is then saved
 * with those moments attached. A failed HTTP status skips the merge, and the worker reports
 * success either way.
 */
package com.briverex.ticker.service.worker.sync

import android.content.Context
import androidx.work.WorkerParameters
import com.google.gson.reflect.TypeToken
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.result.WebLabel
import com.briverex.ticker.api.v2.LabelApi
import com.briverex.ticker.bean.Label
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.worker.BaseWorker
import com.orhanobut.logger.Logger
import okhttp3.Request

class DownloadLabelWorker(val context: Context,
                          workerParameters: WorkerParameters
) : BaseWorker(context, workerParameters) {

    override fun doWork(): Result {
        val request = Request.Builder()
                .url(LabelApi.URL)
                .get()
                .build()
        val response = Api.okHttpClient.newCall(request).execute()
        if (response.isSuccessful) {
            val responseBody = response.body
            // The TypeToken supplies the element type that erasure drops from List, so Gson builds
            // WebLabel objects rather than maps.
            val webLabels = Api.gson.fromJson<List<WebLabel>>(responseBody?.string(), TypeToken.getParameterized(ArrayList::class.java, WebLabel::class.java).type)
            Logger.d("同步" + webLabels.size + "个标签")
            val collect = webLabels
                    .map {
                        var label = Label()
                        // The name is the match key, so an existing label with the same name is
                        // reused rather than created again.
                        if (!LabelDao.existsByName(it.name)) {
                            label.name = it.name
                        } else {
                            label = LabelDao.findByName(it.name)!!
                        }

                        it.moments.map {
                            var moment = it.toMoment()
                            // A new moment is saved before it joins the label; an existing one is
                            // loaded, so the label holds the stored copy.
                            if (!MomentDao.existsByUuid(it.uuid)) {
                                MomentDao.save(moment)
                            } else {
                                moment = MomentDao.findByUuid(it.uuid)!!
                            }
                            label.moments.add(moment)
                        }
                        Logger.d("同步标签:" + label.name + ",有" + it.moments.size + "个计时")
                        LabelDao.save(label)
                    }
        }
        response.close()

        return Result.success()
    }
}
