/*
 * Runs as a foreground service with a quiet notification so it keeps running. On its first start
 * command it registers a ScreenOffReceiver for screen on and off, boot and time-tick broadcasts,
 * and it unregisters that receiver on destroy. Binding is not supported, since onBind returns
 * null.
 */
package com.briverex.ticker.ui.lockscreen

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

class LockScreenService : Service() {

    /**
     * Stays null until the first onStartCommand. It is kept so onDestroy unregisters only a
     * receiver that was actually registered.
     */
    private var screenReceiver: ScreenOffReceiver? = null
    private val filter = IntentFilter()

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun startForegroundNotification() {
        // On API 26 and later the channel must exist before the notification is posted, so it is
        // created first using the same channelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        val notification =
            NotificationCompat.Builder(this, channelId)
                .setContentTitle("锁屏服务")
                .setContentText("锁屏服务")
                .setAutoCancel(true)
                .build()
        // Called from onCreate, so it runs once per service instance, with notification id 100.
        startForeground(100, notification)
    }

    /**
     * 8.0以上必须要添加channel
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // The channel turns off lights, vibration and sound, so the persistent notification stays
        // silent.
        val name = "锁屏"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel(channelId, name, importance)
        mChannel.description = "锁屏服务"
        //关闭提示灯
        mChannel.enableLights(false)
        //关闭震动
        mChannel.enableVibration(false)
        mChannel.setSound(null, null)
        mChannel.vibrationPattern = longArrayOf(0)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)
    }

    override fun onCreate() {
        super.onCreate()
        startForegroundNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        screenReceiver?.let { unregisterReceiver(it) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The actions are added on every start command, but the null check below means the
        // receiver is created and registered only on the first call.
        filter.addAction(Intent.ACTION_BOOT_COMPLETED)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_TIME_TICK)
        filter.priority = Integer.MAX_VALUE
        if (screenReceiver == null) {
            screenReceiver = ScreenOffReceiver()
            //将广播优先级提到最高
            filter.priority = Integer.MAX_VALUE

            // 这行代码才是去注册广播
            registerReceiver(screenReceiver, filter)
        }
        // Returns Service's default start mode for every start command.
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        /**
         * Read both when building the notification and when creating the channel, so the two
         * always refer to the same channel.
         */
        var channelId = "lock screen"
    }
}
