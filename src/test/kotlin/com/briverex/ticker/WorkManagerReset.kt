package com.briverex.ticker

import android.graphics.Bitmap
import androidx.work.impl.WorkManagerImpl
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.nio.ByteBuffer

/**
 * Runs before each test's Application is created: drops the previous test's WorkManager, so that
 * MyApplication.onCreate sets up its own, as on a device, and no synchronous test WorkManager leaks
 * into the next start (its periodic SyncWorker would then run inside the start-up tasks).
 * It also makes the first native graphics call that looks up the JNI buffer classes here, on the
 * test's own thread: made first from one of the app's worker threads, that lookup can fail and abort the JVM.
 */
class WorkManagerReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        WorkManagerImpl.setDelegate(null)
        DefaultNativeRuntimeLoader.injectAndLoad()
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
    }
}
