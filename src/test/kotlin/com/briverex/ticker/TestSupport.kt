package com.briverex.ticker

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.utils.GsonUtil
import com.briverex.ticker.service.core.session.UserSession
import org.joda.time.DateTime
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AccountServer
import java.time.Duration

/** Shared by the tests: one replacement account server per JVM, WorkManager set-ups, waits, dialogs and view trees. */
object TestSupport {
    val server: AccountServer by lazy { AccountServer.start(AccountServer.DEFAULT_PORT) }

    fun syncWorkManager(context: Context) = WorkManagerTestInitHelper.initializeTestWorkManager(
        context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

    /** WorkManager on its own threads: the upload workers wait on a latch for an OkHttp callback. */
    fun backgroundWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(
        RuntimeEnvironment.getApplication(), Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper's tasks for [ms] of fake time. */
    fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the app's own threads (Glide, ObjectBox, OkHttp) deliver: [times] rounds of 30 ms of real time, each then running the main looper. */
    fun settle(times: Int = 10) = repeat(times) { Thread.sleep(30); idle() }

    /** Runs the main looper's due tasks until [cond] holds, [tries] times at most, 50 ms of real time apart. */
    fun await(what: String, tries: Int = 300, cond: () -> Boolean) {
        repeat(tries) { idle(); if (cond()) return; Thread.sleep(50) }
        throw AssertionError("timed out: $what")
    }

    /** Test code only: stores a premium that ends in [days] days, or none (the free user). */
    fun setPremium(days: Int?) = UserSession.getInstance().savePremium(days?.let { d ->
        GsonUtil.getGson().fromJson("{\"expireAt\":\"${DateTime.now().plusDays(d)}\"}", Premium::class.java)
    })

    fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps a button of the dialog, the latest one unless given. */
    fun press(which: Int, dialog: AlertDialog = latestAlert()) { dialog.getButton(which).performClick(); idle() }

    /** The view and every view below it, each parent before its children. */
    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The text of every TextView in the tree, hidden or blank ones too. */
    fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }
}
