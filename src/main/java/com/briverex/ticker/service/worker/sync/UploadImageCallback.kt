/*
 * Receives per-file upload results and counts down the shared latch once for each success or
 * failure. The waiting worker therefore resumes only after every file has reported. A success
 * writes the uploaded url into the matching moment's image, and a failure is only logged.
 */
package com.briverex.ticker.service.worker.sync

import com.briverex.ticker.api.Api
import com.briverex.ticker.api.oss.OssFile
import com.briverex.ticker.api.result.ResultError
import com.briverex.ticker.config.MomentDao
import com.orhanobut.logger.Logger
import java.util.concurrent.CountDownLatch

class UploadImageCallback(private val toUploadFiles: ArrayList<OssFile>,
                          private val latch: CountDownLatch) : Api.BatchResultsCallback<OssFile> {

    override fun onProgress(current: Int, total: Int, ossFile: OssFile) {
        val moment = MomentDao.findByUuid(ossFile.uuid)!!
        moment.image = ossFile.url
        MomentDao.save(moment)
        Logger.d("执行上传图片任务，当前:" + current + " 总共:" + total)
        latch.countDown()
    }

    override fun onFailure(current: Int, error: ResultError) {
        val errorMessage = error.message
        // current is used as an index into the list passed to the constructor.
        val failedFilePath = toUploadFiles[current].file.absoluteFile
        Logger.e("执行上传图片任务出错，当前:" + current + " " +
                "错误信息:" + errorMessage + "\n" +
                " 文件:" + failedFilePath)
        latch.countDown()
    }

    override fun onFinish() {
        Logger.d("上传图片任务结束")
    }

}
