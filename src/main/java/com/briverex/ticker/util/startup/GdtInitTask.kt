/*
 * Startup task that initializes the ad SDK's manager with the application context and an app ID.
 */
package com.briverex.ticker.util.startup

import com.qq.e.comm.managers.GDTADManager
import com.briverex.ticker.util.dispatcher.task.BaseStartupTask

class GdtInitTask: BaseStartupTask() {
    override fun run() {
        GDTADManager.getInstance().initWith(context, "YOUR_GDT_APP_ID")
    }

    override fun shouldRun(): Boolean {
        return true
    }

}
