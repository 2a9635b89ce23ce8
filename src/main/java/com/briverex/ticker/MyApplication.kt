/*
 * Sets up the app process at start. onCreate restores night mode and language, fills the
 * companion's shared static fields (login, payment and channel providers, executor, preferences,
 * locale flag) and turns off logger output. It then marks stored moments for update once, runs
 * startup tasks through a dispatcher and waits for them before starting Koin with appModule.
 * Anything reading the companion fields must run after onCreate has filled them. The two public
 * receiver methods share one filter and one receiver instance.
 */
package com.briverex.ticker

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.work.WorkManager
import com.blankj.utilcode.util.Utils
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.model.LabelModel
import com.briverex.ticker.bean.model.MomentModel
import com.briverex.ticker.bean.model.PremiumModel
import com.briverex.ticker.bean.model.UserModel
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.service.WechatAppLauncher
import com.briverex.ticker.service.WechatChannel
import com.briverex.ticker.service.WechatPayService
import com.briverex.ticker.service.core.AppLauncher
import com.briverex.ticker.service.core.PayChannel
import com.briverex.ticker.service.core.PaymentService
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.ui.lockscreen.ScreenOffReceiver
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.LanguageManager
import com.briverex.ticker.util.NotificationUtils
import com.briverex.ticker.util.dispatcher.TaskDispatcher
import com.briverex.ticker.util.extensions.setNightMode
import com.briverex.ticker.util.startup.ApiInitTask
import com.briverex.ticker.util.startup.AppSetupTask
import com.briverex.ticker.util.startup.FontInitTask
import com.briverex.ticker.util.startup.GdtInitTask
import com.briverex.ticker.util.startup.MomentMigrationTask
import com.briverex.ticker.util.startup.SyncScheduleTask
import com.briverex.ticker.util.startup.ThemeColorInitTask
import com.briverex.ticker.util.startup.ThirdPartySdkInitTask
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import org.joda.time.Seconds
import org.joda.time.LocalDate
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module

class MyApplication : Application() {
    /**
     * Reuses the same ScreenOffReceiver across calls so that unregisterLockScreenReceiver removes
     * the instance that was registered. The highest priority puts it first among receivers of
     * ordered broadcasts.
     */
    fun registerLockScreenReceiver() {
        lockScreenFilter.apply {
            addAction(Intent.ACTION_BOOT_COMPLETED)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_TIME_TICK)
            priority = Int.MAX_VALUE
        }
        if (lockScreenReceiver == null) {
            lockScreenReceiver = ScreenOffReceiver()
        }
        registerReceiver(lockScreenReceiver, lockScreenFilter)

    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so call this only after registerLockScreenReceiver. The null check covers only
     * the case where register was never called.
     */
    fun unregisterLockScreenReceiver() {
        lockScreenReceiver?.let { unregisterReceiver(it) }
    }


    // 提供依赖使用的Module
    val appModule: Module = module {
        viewModel { MomentModel() }
        viewModel { LabelModel(androidApplication()) }
        single { PremiumModel() }
        single { UserModel() }
    }


    // 锁屏监听 BroadcastReceiver
    private var lockScreenReceiver: ScreenOffReceiver? = null
    private val lockScreenFilter = IntentFilter()

    /**
     * Wraps the base context with the saved language before any resources load. A null base fails
     * here with a NullPointerException.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(LanguageManager.wrapWithSavedLanguage(base!!))
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        LanguageManager.wrapWithSavedLanguage(this)
    }

    companion object {
        /**
         * Captured when the class is first initialised, before onCreate, and used at the end of
         * onCreate to log start-up time.
         */
        val startAt = org.joda.time.DateTime.now()

        @Deprecated("使用PreferenceManager替代,保留目前已经在使用的")
        lateinit var sp: SharedPreferences

        var isChineseLocale: Boolean = false
        var executor: ThreadPoolExecutor? = null
        /**
         * The three lateinit providers are assigned in onCreate, and reading them earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var userLoginProvider: AppLauncher
        lateinit var billProvider: PaymentService
        lateinit var configProvider: PayChannel
        /**
         * Placeholder moment with id -1 and no time. Its name is the next year's number as text,
         * and its solarDate is today's date one year on, both fixed when the companion
         * initialises.
         */
        val defaultMoment = Moment()

        init {
            val nextYear = LocalDate().plusYears(1)
            defaultMoment.apply {
                image = "https://assets.example/default/1.jpg"
                name = nextYear.year.toString()
                id = -1
                this.time = null
                this.solarDate = nextYear
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Library manifests (their start-up providers) are not merged here, so these are set up by hand.
        Utils.init(this)
        // WorkManager.initialize throws if WorkManager is already set up, hence the guard.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, androidx.work.Configuration.Builder().build())
        }

        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        //提前加载夜晚模式
        val mode = defaultSharedPreferences
            .getString(getString(R.string.key_pref_ui_mode), "-1")
        // The preference holds a number as text, and the default "-1" gives mode -1. A stored
        // string that is not a number would make toInt throw here.
        setNightMode(mode?.toInt() ?: -1)

        // 容器
        userLoginProvider = WechatAppLauncher()
        billProvider = WechatPayService()
        configProvider = WechatChannel()

        // Core size 1, maximum 3, unbounded queue. The pool grows past its core size only when the
        // queue is full, which this queue never is, so tasks run one at a time on a thread named
        // APPLICATION_THREAD.
        executor = ThreadPoolExecutor(1,
                3,
                0,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue()) { r -> Thread(r, "APPLICATION_THREAD") }

        isChineseLocale = AppIntentHelper.isChineseLocale(this)

        LanguageManager.wrapWithSavedLanguage(this)

        sp = getSharedPreferences("countdown", MODE_PRIVATE)

        NotificationUtils.createNotificationChannels(this)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Defaults to true when the key has never been written.
        CountdownTextFormatter.countUp = defaultSharedPreferences.getBoolean("xou4EiCh", true)



        val formatStrategy =
                PrettyFormatStrategy
                        .newBuilder()
                        .tag("PRETTY_LOGGER")
                        .build()
        // isLoggable returns false for every priority and tag, so this adapter prints nothing.
        Logger.addLogAdapter(object : com.orhanobut.logger.AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
        DBBox.init(this)
        // 初始化当前用户一次
        UserSession.getInstance().initialize(this)
        // 更新数据库
        val isToUpdate: Boolean = defaultSharedPreferences.getBoolean("eingia5O", true)
        // The key defaults to true, so on the first launch every stored moment is flagged
        // isNeedUpdate and saved. The key is then written false, so later launches skip the loop.
        if (isToUpdate) {
            MomentDao.getAll().forEach { moment ->
                Logger.d("升级计时:${moment.name}-${moment.time}-${moment.targetDate}")
                moment.isNeedUpdate = true
                MomentDao.save(moment)
            }
            // 仅执行一次
            defaultSharedPreferences.edit().putBoolean("eingia5O", false).apply()
        }

        TaskDispatcher.init(this)
        val pool = TaskDispatcher.createInstance()
        // Defaults to true, in which case ThirdPartySdkInitTask is not added here.
        val sdkInitLater = defaultSharedPreferences.getBoolean("the2Kiec", true)
        pool.addTask(GdtInitTask())
        pool.addTask(FontInitTask())

        pool.addTask(MomentMigrationTask())
        pool.addTask(ApiInitTask())
        pool.addTask(SyncScheduleTask())
        pool.addTask(ThemeColorInitTask())
        pool.addTask(AppSetupTask())
        if (!sdkInitLater) {
            pool.addTask(ThirdPartySdkInitTask())
        }
        // Koin starts only after await returns, so appModule entries cannot be resolved while the
        // dispatcher's tasks are being awaited.
        pool.start()
        pool.await()
        startKoin{
            androidContext(this@MyApplication)
            modules(this@MyApplication.appModule)
        }
        // secondsBetween counts whole seconds only, so a start of 1.8 s logs 1s.
        val loadTime = Seconds.secondsBetween(startAt, org.joda.time.DateTime.now())
        Logger.i("启动耗时:${loadTime.seconds}s")
    }

    override fun onTerminate() {
        // Stops the Koin container started at the end of onCreate.
        stopKoin()
        super.onTerminate()
    }


}
