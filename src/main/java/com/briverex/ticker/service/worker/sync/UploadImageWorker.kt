/*
 * Uploads the images of active moments and blocks until each upload has been reported. Without a
 * signed-in user, or when no image file is found on disk, it ends at once with success. Otherwise
 * it hands the files to OssApi with an UploadImageCallback and waits on a latch that the callback
 * counts down.
 */
package com.briverex.ticker.service.worker.sync

import android.content.Context
import androidx.work.WorkerParameters
import com.briverex.ticker.api.OssApi
import com.briverex.ticker.api.oss.OssFile
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.worker.BaseWorker
import com.briverex.ticker.util.ImageFiles
import com.orhanobut.logger.Logger
import java.io.File
import java.util.concurrent.CountDownLatch

class UploadImageWorker(val context: Context,
                        workerParameters: WorkerParameters
) : BaseWorker(context, workerParameters) {

    override fun doWork(): Result {
        if (!UserSession.hasUser()) {
            return Result.success()
        }
        val toBeUpload = MomentDao.getActiveByCreateAt()
        val uploadFiles = ArrayList<OssFile>()
        toBeUpload?.forEach {
            var file = ImageFiles.getImageFile(it.image)
            // A null result from ImageFiles falls back to treating the image field as a file path,
            // and moments whose file does not exist are skipped.
            file = file ?: File(it.image)
            if (file.exists()) {
                val ossFile = OssFile()
                ossFile.file = file
                ossFile.uuid = it.uuid
                uploadFiles.add(ossFile)
            }
        }
        if (uploadFiles.isEmpty()) {
            return Result.success()
        }
        // The latch holds one count per file; with 3 files, await returns after the callback has
        // made three reports.
        val latch = CountDownLatch(uploadFiles.size)
        Logger.d("执行上传图片任务，数量：" + uploadFiles.size)
        OssApi.getInstance().uploadOssFiles(context, uploadFiles, "moment", UploadImageCallback(uploadFiles, latch))
        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            return Result.success()
        }
    }

}
