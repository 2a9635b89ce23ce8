/*
 * Backs a Quick Settings tile, Android N and up. A tap shows a toast, queues a one-off
 * RefreshWorker through WorkManager, and sets the tile label to the current HH:mm time. Whenever
 * the tile starts listening, it is drawn as inactive.
 */
package com.briverex.ticker.service

import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.briverex.ticker.R
import com.briverex.ticker.service.worker.RefreshWorker
import com.briverex.ticker.util.printHHmm
import org.joda.time.DateTime

@RequiresApi(Build.VERSION_CODES.N)
class RefreshTileService : TileService() {

    override fun onClick() {
        super.onClick()
        Toast.makeText(this, this.getString(R.string.refreshing), Toast.LENGTH_SHORT).show()
        val oneTimeRequest = OneTimeWorkRequest.from(RefreshWorker::class.java)
        val workManager = WorkManager.getInstance(this)
        workManager.enqueue(oneTimeRequest)
        val now = DateTime.now()
        // The new label marks when the last refresh was requested; updateTile is needed for the
        // change to show.
        qsTile.run {
            label = now.printHHmm()
            updateTile()
        }
    }

    override fun onStartListening() {
        super.onStartListening()
        qsTile.run {
            // The tile is reset to inactive each time it becomes visible, whatever state it was in
            // before.
            state = Tile.STATE_INACTIVE
            updateTile()
        }

    }
}
