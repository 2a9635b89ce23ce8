/*
 * Registers the lock-screen receiver at startup only when a stored flag, false by default, is set.
 * The context must be MyApplication.
 */
package com.briverex.ticker.util.startup

import com.briverex.ticker.MyApplication
import com.briverex.ticker.util.dispatcher.task.BaseStartupTask

class AppSetupTask : BaseStartupTask() {
    override fun run() {
        if (MyApplication.sp.getBoolean("4oBjx2A9", false)) {
            (context as MyApplication).registerLockScreenReceiver()
        }
    }

}
