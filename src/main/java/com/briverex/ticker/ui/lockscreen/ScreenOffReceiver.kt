/*
 * Opens the lock-screen activity when the screen turns off, but only while the active-moment count
 * is nonzero. onReceive checks that count before looking at the action, so every broadcast costs
 * one count call; showLockScreen builds the intent and starts it through a PendingIntent.
 */
package com.briverex.ticker.ui.lockscreen

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.config.MomentDao

class ScreenOffReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // 获取活动的倒数日数量，若为0，则不显示锁屏页面。
        if (MomentDao.countActive() == 0L) {
            return
        }
        val action = intent.action
        when (action) {
            Intent.ACTION_SCREEN_OFF -> {
                showLockScreen(context)
            }
        }
    }

    private fun showLockScreen(context: Context) {
        val lockScreen = Intent(context, LockScreenActivity::class.java)
        lockScreen.setPackage(AppUtils.getAppPackageName())
        // SINGLE_TOP and REORDER_TO_FRONT reuse an existing lock-screen instance rather than
        // stacking another; NEW_TASK is required because a receiver context is not an activity.
        lockScreen.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or
                Intent.FLAG_ACTIVITY_NO_ANIMATION or
                Intent.FLAG_FROM_BACKGROUND
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context, 0, lockScreen, 0
        )
        LogUtils.i("pendingIntent.send() ${System.currentTimeMillis()}")
        pendingIntent.send()
    }
}
