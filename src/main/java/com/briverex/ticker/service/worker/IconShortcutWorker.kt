/*
 * Rebuilds the launcher's dynamic shortcuts from the moments marked for shortcuts, on API 25
 * (N_MR1) and later. doWork only posts shortcutRunnable to the inherited handler when
 * TaskScheduler.updateShortcuts returns true, and it returns success without waiting, so the
 * shortcuts change after the worker has finished.
 */
package com.briverex.ticker.service.worker

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.work.WorkerParameters
import com.briverex.ticker.db.MomentService
import com.briverex.ticker.util.TaskScheduler
import com.briverex.ticker.util.updateIconShortcut
import kotlin.math.min

/**
 * A icon shortcut worker, only does work on Android N_MR1 and above.
 */
class IconShortcutWorker(val context: Context, workerParameters: WorkerParameters) :
    BaseWorker(context, workerParameters) {

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    var shortcutRunnable = Runnable {
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
        // All dynamic shortcuts are cleared first, so moments that are no longer flagged lose
        // theirs.
        shortcutManager.removeAllDynamicShortcuts()
        val showShortcutMoments = MomentService.getShowShortcutMoments()
        // Add new dynamic shortcuts
        val limit = min(showShortcutMoments.size, 4)
        for (i in 0 until limit) {
            val moment = showShortcutMoments[i]
            moment.updateIconShortcut(context)
        }
    }

    override fun doWork(): Result {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && TaskScheduler.updateShortcuts(context)) {
            handler.post(shortcutRunnable)
        }
        return Result.success()
    }
}
