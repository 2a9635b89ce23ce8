/*
 * Hosts the home screen: it swaps between a moment list and a settings fragment under a floating
 * add button, and reacts to app-wide events posted on EventBus. At startup, onCreate hands init to
 * a background executor, and init then finishes UI setup on the main thread. Results from pickers,
 * the camera and the avatar cropper come back through onActivityResult, which reposts most of them
 * as ResultCode events or uploads the cropped avatar. The same event handler updates the session
 * and the injected user and premium models, and after a login it queues a chain of sync workers.
 * Preference listening and billing registration are paired across onResume/onStop and
 * onCreate/onDestroy.
 */
package com.briverex.ticker.activity

import android.app.ActivityManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.WorkerThread
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.MyApplication
import com.briverex.ticker.R
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.OssApi
import com.briverex.ticker.api.oss.OssFile
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.result.ResultError
import com.briverex.ticker.api.result.User
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.model.PremiumModel
import com.briverex.ticker.bean.model.UserModel
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.oaid.OaidHelper
import com.briverex.ticker.oaid.OnOaidReceived
import com.briverex.ticker.overlay.OverlapCountdownWindow
import com.briverex.ticker.overlay.PopupBuilder
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.core.text.StringUtils
import com.briverex.ticker.service.worker.sync.DownloadLabelWorker
import com.briverex.ticker.service.worker.sync.DownloadMomentWorker
import com.briverex.ticker.service.worker.sync.UploadImageWorker
import com.briverex.ticker.service.worker.sync.UploadLabelWorker
import com.briverex.ticker.service.worker.sync.UploadMomentWorker
import com.briverex.ticker.ui.dialog.MomentLimitDialog
import com.briverex.ticker.ui.dialog.MomentTypeDialog
import com.briverex.ticker.ui.fragment.MomentListFragment
import com.briverex.ticker.ui.fragment.SettingsFragment2
import com.briverex.ticker.util.ImageFiles
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.animateVectorDrawable
import com.briverex.ticker.util.extensions.isDarkMode
import com.briverex.ticker.widget.WidgetTools
import com.yalantis.ucrop.UCrop
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * Implements OnOaidReceived so it can pass itself to OaidHelper as the callback, and
 * View.OnClickListener so one onClick serves the bottom tabs and the fab.
 */
class MainActivity : BaseActivity(), SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener,
    OnOaidReceived {

    /**
     * Both fragment fields are lateinit and are set in onCreate by initFragments or
     * restoreFragments, before replaceFragment or onBackPressed can read them.
     */
    private lateinit var momentListFragment: MomentListFragment
    private lateinit var settingsFragment: SettingsFragment2

    /**
     * Built lazily on the first fab tap; referring to typeDialog inside its own listener is fine,
     * because the listener only runs after the lazy value exists.
     */
    private val typeDialog: MomentTypeDialog by lazy {
        MomentTypeDialog(this,
            object : MomentTypeDialog.MomentTypeListener {
                override fun onMomentTypeSelected(type: MomentType) {
                    typeDialog.dismiss()
                    val intent = Intent(activity, AddActivity::class.java)
                    intent.putExtra("type", type.name)
                    // The popup animation grows from the fab, and AddActivity starts only in
                    // onEnd, so the screen change waits for the animation to finish.
                    PopupBuilder.create(
                        activity,
                        fab
                    )
                        .setColor(AppConstants.DEFAULT_THEME_COLOR)
                        .start(object : PopupBuilder.PopupCallback {
                            override fun onEnd() {
                                activity.startActivity(intent)
                            }
                        })
                }
            })
    }

    private val premiumModel: PremiumModel by inject()
    private val userModel: UserModel by inject()

    /**
     * The OAID fetch runs in GlobalScope, not tied to this activity's lifecycle; its result comes
     * back through onOaidReceived.
     */
    private fun fetchOaid() {
        GlobalScope.launch {
            OaidHelper(this@MainActivity).fetch(this@MainActivity)
        }
    }

    private fun initFragments() {
        momentListFragment = MomentListFragment.newInstance()
        settingsFragment = SettingsFragment2.newInstance()
    }

    /**
     * Returns true only if a running process has this package's name and foreground importance; a
     * null or empty process list returns false.
     */
    private fun isAppForeground(): Boolean {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processInfos = activityManager.runningAppProcesses
        if (processInfos != null && processInfos.isNotEmpty()) {
            for (info in processInfos) {
                if (info.processName == packageName &&
                    info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Looks up fragments the fragment manager restored, using the simpleName tags that
     * replaceFragment adds them with; if a tag is missing, a new instance is created instead.
     */
    private fun restoreFragments() {
        momentListFragment = (supportFragmentManager.findFragmentByTag(MomentListFragment::class.java.simpleName)
            ?: MomentListFragment.newInstance()) as MomentListFragment
        settingsFragment = (supportFragmentManager.findFragmentByTag(SettingsFragment2::class.java.simpleName)
            ?: SettingsFragment2.newInstance()) as SettingsFragment2
    }

    /**
     * Runs on the executor thread that onCreate submits it to. The default labels are created
     * once: the preference flag reads true when it is absent, and it is set to false right after.
     */
    @WorkerThread
    override fun init() {
        if (preferences.getBoolean("ejooY2uu", true)) {
            LabelDao.createDefaults(this)
            preferences.edit().putBoolean("ejooY2uu", false).apply()
        }
        MomentDao.removeDuplicates()
        WidgetTools.removeInvalidWidgets(this)
        userModel.updateUser(UserSession.getUser())
        // View work has to happen on the main thread, so initUI and dismissLoading are posted back
        // to it.
        runOnUiThread {
            initUI()
            dismissLoading()
        }
    }

    override fun initUI() {
        super.initUI()
        updateThemeColor()
    }

    fun showMomentList() {
        replaceFragment(momentListFragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode-%d-resultCode-%d", requestCode, resultCode)
        // A cancelled or failed result is dropped before any request code is checked.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            // Request codes 900, 901, 1000 and 1001 only forward the returned Intent as a
            // ResultCode event, so whichever subscriber listens for that code handles it.
            900 -> EventBus.getDefault().post(
                ResultCode(50, data)
            )

            901 -> EventBus.getDefault().post(
                ResultCode(ResultCode.CAMERA_RESULT, data)
            )

            1000 -> EventBus.getDefault().post(
                ResultCode(ResultCode.FILE_RESULT, data)
            )

            1001 -> EventBus.getDefault().post(
                ResultCode(ResultCode.FILES_RESULT, data)
            )

            // Crops the chosen image into a 200 by 200 square, written to the app's avatar file;
            // the result comes back as UCrop.REQUEST_CROP.
            802 -> {
                if (data == null || data.data == null) return
                val avatarFile = ImageFiles.getAvatarFile(this)
                ImageFiles.prepareFile(avatarFile)
                val options = AppIntentHelper.createCropOptions()
                UCrop.of(
                    data.data!!,
                    Uri.fromFile(avatarFile)
                )
                    .withOptions(options)
                    .withAspectRatio(200f, 200f)
                    .withMaxResultSize(200, 200)
                    .start(this, UCrop.REQUEST_CROP)
            }

            // Uploads the avatar file itself, not the Intent's contents. That works because the
            // crop was set up to write into this same file.
            UCrop.REQUEST_CROP -> {
                if (data == null) return
                showLoading()
                val ossFile = OssFile()
                val file = ImageFiles.getAvatarFile(this)
                ossFile.setFile(file)
                OssApi.getInstance().uploadOssFile(this, ossFile, "avatar", object :
                    Api.ResultCallback<OssFile> {
                    // Upload callbacks may arrive off the main thread, so the toast and the
                    // loading change are posted back to it.
                    override fun onFailure(error: ResultError) {
                        runOnUiThread {
                            showToast(error.message)
                            dismissLoading()
                        }
                    }

                    override fun onSuccess(result: OssFile) {
                        Logger.d(result.url)
                        val user = currentUser

                        // The avatar is set, saved and announced only when a user is signed in.
                        user?.also {
                            it.avatar = result.url

                            // Logging in again with the changed user saves the new avatar URL into
                            // the session before USER_UPDATED tells observers.
                            UserSession.login(this@MainActivity, it)

                            EventBus.getDefault().post(
                                ResultCode(ResultCode.USER_UPDATED, it)
                            )
                        }
                        runOnUiThread { dismissLoading() }
                    }
                })
            }
        }
    }

    /**
     * Back closes the activity only from the moment list; from settings it first returns to the
     * list.
     */
    override fun onBackPressed() {
        //判断当前是否是首页 如果不是返回首页
        if (momentListFragment.isVisible) {
            finish()
        } else showMomentList()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.example.countdown.R.id.fab -> {
                // Users without active premium can have at most five active moments. With 4 active
                // the type dialog opens; with 5 the limit dialog shows and nothing else happens.
                if (!UserSession.getInstance().isPremiumActive() && MomentDao.countActive() >= 5) {
                    MomentLimitDialog(this).show()
                    return
                }
                typeDialog.show()
            }

            com.example.countdown.R.id.ll_homepage -> {
                //首页
                iv_homepage.animateVectorDrawable()
                replaceFragment(momentListFragment)
            }

            com.example.countdown.R.id.ll_preferences -> {
                replaceFragment(settingsFragment)
                img_settings.animateVectorDrawable()
            }
        }
    }

    /**
     * A null OAID is ignored, so any value already stored under the preference key stays.
     */
    override fun onOaidReceived(oaid: String?) {
        if (oaid != null) {
            LogUtils.i("oaid:$oaid")
            preferences.edit()
                .putString("ub1xaiS8pee7", oaid)
                .apply()
        }
    }

    /**
     * Only definite night-mode values change the local night mode and recreate the activity; any
     * other value leaves the activity as it is.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
                recreate()
            }

            Configuration.UI_MODE_NIGHT_NO -> {
                delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
                recreate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Registered here and destroyed in onDestroy, so the provider's lifetime matches this
        // activity's.
        MyApplication.billProvider.register(this)

        // init runs on the executor while onCreate goes on, so the views below are wired before
        // initUI runs.
        MyApplication.executor!!.execute(::init)

        // A stored floating value other than -1 shows the overlay window. Otherwise, if a moment
        // id is stored, a notification for that moment is posted instead; with neither stored,
        // nothing is shown.
        val floating = preferences.getLong("Tei6iju9", -1)
        if (floating != -1L) {
            OverlapCountdownWindow.factory.getInstance(applicationContext)
                .showMoment()
        } else {
            val id = preferences.getLong("Ay3lo0Eephok", -1)
            if (id != -1L) {
                NotificationManagerCompat.from(this)
                    .notify(
                        999998,
                        OverlapCountdownWindow.factory.buildNotification(this, id)
                    )
            }
        }
        ll_homepage.setOnClickListener(this)
        ll_preferences.setOnClickListener(this)
        fab.setOnClickListener(this)
        //统计首次界面出现的时间-从应用程序启动到首页出现时间
        Logger.i("启动耗时:" + (org.joda.time.DateTime.now().millis - MyApplication.startAt.millis) + " ")

        // On a fresh start the fragments are created and the list is shown. On a restore the
        // fragment manager has already re-added them, so only the references and the fab's saved
        // visibility are restored.
        if (savedInstanceState == null) {
            initFragments()
            showMomentList()
        } else {
            fab.visibility = savedInstanceState.getInt(fabVisibilityKey)
            restoreFragments()
        }
        initSystemBar(
            this,
            ContextCompat.getColor(this, R.color.half_transparent)
        )
    }

    /**
     * Pairs with the billProvider registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        MyApplication.billProvider.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(resultCode: ResultCode) {
        if (resultCode.code == ResultCode.THEME_COLOR_CHANGED) {
            updateThemeColor()
        } else if (resultCode.code == ResultCode.LOGIN) {
            // On LOGIN, the tag is cast to User; a ResultCode without a User tag would throw here.
            val user = resultCode.tag as User
            Logger.i(user.toString())
            val userId = preferences.getInt("QXx8JqIH", -1)
            Logger.i("当前用户ID:" + user.id + ",之前用户ID:" + userId)
            // When a different user signs in than the stored previous id, every label is marked
            // unsynced and every moment gets a new uuid and is flagged for update, so the
            // following upload sends them as new records. A stored id of -1 skips this.
            if (userId != -1 && userId != user.id) {
                val labels = LabelDao.getAll()
                for (label in labels) {
                    label.synced = false
                    LabelDao.save(label)
                }
                val moments = MomentDao.getAll()
                for (moment in moments) {
                    moment.uuid = StringUtils.randomUuid()
                    moment.isNeedUpdate = true
                    MomentDao.save(moment)
                }
            }
            // 保存用户信息
            UserSession.login(this, user)
            userModel.updateUser(user)

            //登录后，同步本地数据
            val uploadImagesRequest = OneTimeWorkRequest.Builder(
                UploadImageWorker::class.java
            )
                .build()
            val uploadMomentRequest = OneTimeWorkRequest.Builder(
                UploadMomentWorker::class.java
            )
                .build()

            val uploadLabelRequest = OneTimeWorkRequest.Builder(
                UploadLabelWorker::class.java
            )
                .build()

            val downloadMomentRequest = OneTimeWorkRequest.Builder(
                DownloadMomentWorker::class.java
            )
                .build()
            val downloadLabelRequest = OneTimeWorkRequest.Builder(
                DownloadLabelWorker::class.java
            )
                .build()
            // The workers run one after another: moments and labels are downloaded first, then
            // moments, images and labels are uploaded. Under WorkManager chaining, a failed step
            // marks the steps after it as failed.
            WorkManager.getInstance(this)
                .beginWith(downloadMomentRequest)
                .then(downloadLabelRequest)
                .then(uploadMomentRequest)
                .then(uploadImagesRequest)
                .then(uploadLabelRequest)
                .enqueue()
        }
        else if (resultCode.code == ResultCode.PREMIUM_UPDATED) {
            // PREMIUM_UPDATED and PREMIUM_PURCHASED are handled the same way: the premium is saved
            // to the session, and the model is updated for observers.
            val premium = resultCode.tag as Premium
            UserSession.getInstance().savePremium(premium)
            premiumModel.updatePremium(premium)
        }
        else if (resultCode.code == ResultCode.PREMIUM_PURCHASED) {
            val premium = resultCode.tag as Premium
            UserSession.getInstance().savePremium(premium)
            premiumModel.updatePremium(premium)
        }
        else if (resultCode.code == ResultCode.USER_UPDATED) {
            // USER_UPDATED only refreshes the model; whoever posts it saves the session first, as
            // the avatar upload does.
            val user = resultCode.tag as User
            userModel.updateUser(user)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d("onNewIntent")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // An empty results array, as happens when the request is interrupted, shows the same
            // failure toast as a denial.
            1 -> if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast(getString(R.string.grant_permission_fail))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onStop, so preference changes are heard only while
        // the activity is between these two calls.
        preferences.registerOnSharedPreferenceChangeListener(this)
        val intent = Intent(this, AlertActivity::class.java)
        val moment = MomentDao.getFirstActive()
        intent.putExtra("id", moment?.id)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The fab's visibility is saved before super so onCreate can restore it, since
        // replaceFragment shows or hides it depending on the tab.
        outState.putInt(fabVisibilityKey, fab.visibility)
        super.onSaveInstanceState(outState)
    }


    /**
     * Called when a shared preference is changed, added, or removed. This
     * may be called even if a preference is set to its existing value.
     *
     *
     * This callback will be run on your main thread.
     *
     * @param sharedPreferences The [android.content.SharedPreferences] that received
     * the change.
     * @param key               The key of the preference that was changed, added, or
     * removed.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only one preference key is handled: a change to it starts a fresh OAID fetch.
        when (key) {
            "the2Kiec" -> {
                fetchOaid()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        //首页-每次退出的时候刷新一次widget
        if (!isAppForeground()) {
            WidgetTools.updateAllWidget(applicationContext)
        }
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun replaceFragment(fragment: Fragment) {
        // One transaction hides the other tab, adds the target if it is new, and shows it. The
        // simpleName tag is what restoreFragments searches for later.
        val transaction = getFragmentTransaction()
        if (fragment is MomentListFragment) {
            fab.show()
            transaction.hide(settingsFragment)
        } else {
            transaction.hide(momentListFragment)
            fab.hide()
        }
        if (!fragment.isAdded) {
            transaction.add(
                R.id.fragment_container,
                fragment, fragment.javaClass.simpleName
            )
        }
        transaction.show(fragment)
        // Committing with state loss allowed keeps a tab switch from throwing when it happens
        // after state is saved.
        transaction.commitAllowingStateLoss()
    }

    /**
     * update theme color
     */
    override fun updateThemeColor() {
        // In dark mode only the two tab icons take the shared icon color; the light branch also
        // tints both labels and the fab with the default theme color.
        if (this.isDarkMode) {
            iv_homepage.setColorFilter(
                ContextCompat.getColor(
                    this@MainActivity, R.color.icon
                )
            )
            img_settings.setColorFilter(
                ContextCompat.getColor(
                    this@MainActivity, R.color.icon
                )
            )
        } else {
            iv_homepage.setColorFilter(AppConstants.DEFAULT_THEME_COLOR)
            img_settings.setColorFilter(AppConstants.DEFAULT_THEME_COLOR)
            tv_settings.setTextColor(AppConstants.DEFAULT_THEME_COLOR)
            tv_homepage.setTextColor(AppConstants.DEFAULT_THEME_COLOR)
            fab.imageTintList = ColorStateList.valueOf(AppConstants.DEFAULT_THEME_COLOR)
        }
        super.updateThemeColor()
    }

    /**
     * The Bundle key shared by onSaveInstanceState and the restore path in onCreate; it is
     * initialized when the activity is constructed, before either of them runs.
     */
    private val fabVisibilityKey = "FAB_VISIBILITY"

}
