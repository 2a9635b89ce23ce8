package com.briverex.ticker.service.worker

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Base of the app's workers: a plain Worker with a handler on the main thread.
 */
abstract class BaseWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {
    protected val handler = Handler(Looper.getMainLooper())
}
