/*
 * Shows a short refreshing toast, queues a single RefreshWorker run through WorkManager and
 * finishes at once without a layout, so opening it triggers only a background refresh.
 */
package com.briverex.ticker.activity

import android.os.Bundle
import android.widget.Toast
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.briverex.ticker.R
import com.briverex.ticker.service.worker.RefreshWorker

class ShortcutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Toast.makeText(this, R.string.refreshing, Toast.LENGTH_SHORT).show()
        val refreshWorks = OneTimeWorkRequest.from(RefreshWorker::class.java)
        WorkManager.getInstance(this).enqueue(refreshWorks)
        finish()
    }
}
