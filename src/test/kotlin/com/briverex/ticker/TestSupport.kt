package com.briverex.ticker

import android.content.Context
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.Shadows.shadowOf
import server.AccountServer

/** Shared by the tests: one replacement account server per JVM, and WorkManager run synchronously. */
object TestSupport {
    val server: AccountServer by lazy { AccountServer.start(AccountServer.DEFAULT_PORT) }

    fun syncWorkManager(context: Context) = WorkManagerTestInitHelper.initializeTestWorkManager(
        context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

    fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()
}
