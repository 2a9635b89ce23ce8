/*
 * Startup task that does nothing in run, yet reports shouldRun as true.
 */
package com.briverex.ticker.util.startup

import com.briverex.ticker.util.dispatcher.task.BaseStartupTask

/**
 * It's a hollow task
 */
class NoopInitTask : BaseStartupTask() {

    override fun shouldRun(): Boolean {
        return true
    }

    override fun run() {}

}
