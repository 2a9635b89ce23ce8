/*
 * Queues startup work, runs the tasks whose shouldRun is true on at most two pool threads, and
 * lets a caller block in await until they end. start takes the queue, clears it and installs a
 * latch sized to the run count before submitting, so await covers only the latest start and
 * returns at once when nothing ran.
 */
package com.briverex.ticker.util.dispatcher

import android.annotation.SuppressLint
import android.content.Context
import com.briverex.ticker.util.dispatcher.task.BaseStartupTask
import com.orhanobut.logger.Logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * Runs startup tasks on worker threads; await blocks until every started task has finished.
 */
class TaskDispatcher private constructor() {
    private val tasks = mutableListOf<BaseStartupTask>()
    private var latch = CountDownLatch(0)

    fun addTask(task: BaseStartupTask): TaskDispatcher {
        tasks.add(task)
        return this
    }

    fun start() {
        val toRun = tasks.filter { it.shouldRun() }
        tasks.clear()
        latch = CountDownLatch(toRun.size)
        if (toRun.isEmpty()) return
        val pool = Executors.newFixedThreadPool(minOf(toRun.size, 2))
        toRun.forEach { task ->
            pool.execute {
                try {
                    task.run()
                } catch (e: Exception) {
                    Logger.e(e, "Startup task ${task.javaClass.simpleName} failed")
                } finally {
                    // Counted down in finally, so a task that throws still releases await.
                    latch.countDown()
                }
            }
        }
        pool.shutdown()
    }

    fun await() {
        latch.await()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
            private set

        fun init(context: Context) {
            this.context = context
        }

        fun createInstance() = TaskDispatcher()

        /**
         * Builds a new dispatcher on each call, so tasks added to one instance are not run by
         * another.
         */
        fun getInstance() = createInstance()
    }
}
