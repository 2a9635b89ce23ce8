package com.briverex.ticker

import androidx.work.impl.WorkManagerImpl
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Runs before each test's Application is created: drops the previous test's WorkManager, so that
 * MyApplication.onCreate sets up its own, as on a device, and no synchronous test WorkManager leaks
 * into the next start (its periodic SyncWorker would then run inside the start-up tasks).
 */
class WorkManagerReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = WorkManagerImpl.setDelegate(null)
}
