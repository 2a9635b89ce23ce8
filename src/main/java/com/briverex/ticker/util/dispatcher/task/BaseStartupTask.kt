package com.briverex.ticker.util.dispatcher.task

import android.content.Context
import com.briverex.ticker.util.dispatcher.TaskDispatcher

/**
 * One unit of start-up work, run by TaskDispatcher with the context given to TaskDispatcher.init.
 */
abstract class BaseStartupTask {
    val context: Context get() = TaskDispatcher.context

    abstract fun run()

    open fun shouldRun(): Boolean = true
}
