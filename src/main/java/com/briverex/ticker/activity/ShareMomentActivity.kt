/*
 * Lets the user share one stored moment through a three-tab pager (an image card, a web page and a
 * WeChat mini program) and a horizontal row of share buttons below it. onCreate loads the moment,
 * builds the share title and description, and wires the tabs and buttons. It then loads a
 * thumbnail and uploads the moment on the main dispatcher, one after the other. The id the upload
 * returns, sharedWebId, is the state the web and mini program paths wait on: until it is set they
 * only show a syncing toast. On the image tab a button renders the card through
 * ShareMomentFragment; on the web tab it builds a link from the id and the page's selected index.
 */
package com.briverex.ticker.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.ValueCallback
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.briverex.ticker.MyApplication
import com.briverex.ticker.R
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.MomentApi
import com.briverex.ticker.api.result.WebMoment
import com.briverex.ticker.api.utils.GsonUtil
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.databinding.ActivityShareMomentBinding
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.worker.sync.toWebMoment
import com.briverex.ticker.ui.adapter.ShareButtonAdapter
import com.briverex.ticker.ui.adapter.ShareButtonAdapter.ShareItem
import com.briverex.ticker.ui.fragment.ShareMomentFragment
import com.briverex.ticker.ui.fragment.WebFragment
import com.briverex.ticker.util.AnalyticsEvents
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.ImageFiles
import com.briverex.ticker.util.extensions.getTargetTimeString
import com.briverex.ticker.util.extensions.targetTime
import com.briverex.ticker.util.extensions.withMoment
import com.briverex.ticker.util.getImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody
import org.joda.time.Days

/**
 * Request code passed to checkPermission for the external storage write permission.
 */
private const val STORAGE_PERMISSION = 1

class ShareMomentActivity : BaseActivity() {


    /**
     * Id returned by the server for the uploaded moment; it stays null until uploadWebMoment
     * succeeds and is read by the button click handler and launchWeChatMiniProgram.
     */
    private var sharedWebId: String? = null
    /**
     * Written by loadThumbnail on an IO thread; if the load fails it stays null and shareWebLink
     * falls back to the screenshot url image.
     */
    var thumbnail: Bitmap? = null
    private var momentImage: String? = null
    private lateinit var moment: Moment
    private lateinit var webMoment: WebMoment
    private lateinit var binding: ActivityShareMomentBinding
    private lateinit var shareImageFragment: ShareMomentFragment
    /**
     * Set in onCreate from the countdown text; used as the web share title, while shareDescription
     * begins the web share text.
     */
    private var shareTitle = ""
    private var shareDescription = ""
    /**
     * A single instance, so the indexOf check in the tab listener can find it and it is never
     * inserted twice; it is built without a share media, which sends its click to the save branch.
     */
    val saveImageItem by lazy {
        ShareItem(getString(R.string.save_image), R.drawable.ic_download, 0xFFF2BA6B.toInt())
    }
    val shareButtonAdapter = ShareButtonAdapter()
    /**
     * Starts with an empty url; uploadWebMoment supplies the real one once the id is known, and
     * onCreate replaces it with the restored fragment after a recreation.
     */
    private var webFragment = WebFragment.create("", 0xFFF5F4F9.toInt())

    /**
     * Passes results on to the Umeng share SDK so that shares which come back through an activity
     * result reach its share listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShareMomentBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.layoutRoot)
        checkPermission(this, STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        binding.tabLayout.setBackgroundColor(AppConstants.DEFAULT_THEME_COLOR)
        initSystemBar(this, AppConstants.DEFAULT_THEME_COLOR)

        // The moment id comes from the "id" extra and defaults to 1; the !! throws if the database
        // has no moment with that id.
        moment = MomentDao.findById(intent.getLongExtra("id", 1L))!!
        momentImage = moment.getImage(this)
        webMoment = moment.toWebMoment()

        val countdownTextFormatter =
            CountdownTextFormatter(this).setMoment(moment)
                .setUntilTemplateRes(R.string.count_share_until)
                .setSinceTemplateRes(R.string.count_share_since)
                .setNowTemplateRes(R.string.count_share_today)
        shareTitle = countdownTextFormatter.getTimingText()
        shareDescription = moment.getTargetTimeString()

        val targetTime = moment.targetTime

        // Joda counts whole days only, and the count is negative for a past target: from 10:00
        // today to 09:00 two days later is 47 hours, so 1 day.
        val duration = Days.daysBetween(org.joda.time.DateTime.now(), targetTime)
        val deltaDays = duration.days
        // After a recreation the pager restores its pages itself (tagged "f" + position), so the
        // fields take those rather than new fragments that would never be shown.
        shareImageFragment = supportFragmentManager.findFragmentByTag("f0") as ShareMomentFragment? ?: ShareMomentFragment.newInstance(
            moment.getImage(this), deltaDays, moment.name, moment.note
        )
        webFragment = supportFragmentManager.findFragmentByTag("f1") as WebFragment? ?: webFragment


        val tabTitles = arrayListOf(
            getString(R.string.image), getString(R.string.webpage), getString(R.string.wechat_miniapp)
        )
        binding.viewPager.adapter = SharePagerAdapter(this, moment, webFragment, shareImageFragment)
        // With swiping off, the page changes only through the tabs, so the tab listener stays the
        // one place that adds or removes the save button.
        binding.viewPager.isUserInputEnabled = false
        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab 0 is selected before WeChat is launched; that nested selection runs this
                // listener again for position 0, which restores the save button, and the when
                // below has no branch for 2.
                if (tab.getPosition() == 2) {
                    // The mini program tab only opens WeChat, so fall back to the image tab
                    binding.tabLayout.getTabAt(0)?.select()
                    launchWeChatMiniProgram()
                }

                // The save image button only applies to the image tab
                when (tab.getPosition()) {
                    0 -> {
                        // Returning to the image tab would otherwise add a second save button.
                        if (shareButtonAdapter.data.indexOf(saveImageItem) == -1) {
                            shareButtonAdapter.addData(0, saveImageItem)
                        }
                        findViewById<RecyclerView>(R.id.list_share).scrollToPosition(0)
                    }
                    1 -> {
                        // Removes position 0, which is where the tab 0 branch inserts the save
                        // button.
                        shareButtonAdapter.removeAt(0)
                    }
                }

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabReselected(p0: TabLayout.Tab?) {

            }
        })
        // The mediator builds the tabs from the pager's adapter, so it must be attached after the
        // adapter is set.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, TabTitleBinder(tabTitles)).attach()

        shareButtonAdapter.animationEnable = true
        // These buttons keep their insertion order; on the image tab the save button goes in front
        // of them at index 0.
        shareButtonAdapter.addData(
            ShareItem(
                getString(R.string.share_wx_circle),
                R.drawable.umeng_socialize_wxcircle,
                0xFF71CA80.toInt(),
                SHARE_MEDIA.WEIXIN_CIRCLE
            )
        )
        shareButtonAdapter.addData(
            ShareItem(
                getString(R.string.share_wx),
                R.drawable.umeng_socialize_wechat,
                0xFF78C966.toInt(),
                SHARE_MEDIA.WEIXIN
            )
        )
        shareButtonAdapter.addData(
            ShareItem(
                getString(R.string.share_qq),
                R.drawable.umeng_socialize_qq,
                0xFF78C4F6.toInt(),
                SHARE_MEDIA.QQ,
            )
        )
        shareButtonAdapter.addData(
            ShareItem(
                getString(R.string.share_qq_zone),
                R.drawable.ic_qzone,
                0xFFECCC58.toInt(),
                SHARE_MEDIA.QZONE,
            )
        )
        shareButtonAdapter.addData(
            ShareItem(
                getString(R.string.share_email),
                R.drawable.umeng_socialize_gmail,
                0xFF1087C7.toInt(),
                SHARE_MEDIA.EMAIL
            )
        )
        shareButtonAdapter.addData(
            ShareItem(
                getString(R.string.share_sms),
                R.drawable.umeng_socialize_sms,
                0xFF2AA218.toInt(),
                SHARE_MEDIA.SMS
            )
        )
        shareButtonAdapter.addData(
            ShareItem(
                getString(R.string.more),
                R.drawable.umeng_socialize_more,
                0xFFFA9B56.toInt(),
                SHARE_MEDIA.MORE
            )
        )

        findViewById<RecyclerView>(R.id.list_share).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.list_share).adapter = shareButtonAdapter
        // Which action runs depends on the selected tab, not on which button was pressed.
        shareButtonAdapter.setOnItemClickListener { adapter, view, position ->
            val shareItem = shareButtonAdapter.data[position]
            val shareMedia = shareItem.shareMedia
            val tab = findViewById<TabLayout>(R.id.tabLayout)
            if (tab.selectedTabPosition == 0) {
                // saveShareImage writes the card to a file and passes that file to the callback. A
                // null media means the save button, which shows a notification and the saved path;
                // any other media shares the file to that platform.
                shareImageFragment.saveShareImage(shareMedia) { shareImageFile ->
                    if (shareMedia == null) {
                        ImageFiles.showImageNotification(this, shareImageFile)
                        Toast.makeText(
                            this,
                            String.format(getString(R.string.saved_in), shareImageFile.path),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        LogUtils.i("file-->${shareImageFile.absoluteFile}")
                        shareImageFragment.shareImage(shareMedia, shareImageFile)
                    }
                }
            } else if (sharedWebId == null) {
                // Until the upload has given the page an id there is no link to share.
                ToastUtils.showShort(R.string.syncing)
            } else {
                // The WebView returns the script result JSON-encoded (a number 2 arrives as "2"),
                // and that text fills the second placeholder of url_share_event, after the id.
                webFragment.evaluateJavascript("javascript:getSelectedIndex()", ValueCallback {
                    val shareLink = String.format(getString(R.string.url_share_event), sharedWebId, it)
                    shareWebLink(shareLink, thumbnail, shareMedia)
                    AnalyticsEvents.trackShareMomentWeb(this, shareLink, it.toString(), moment)
                })
            }
        }
        findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener { finish() }
        // The upload starts only after the thumbnail has loaded or failed, because both suspend
        // functions run in turn in this one coroutine.
        GlobalScope.launch(Dispatchers.Main) {
            loadThumbnail()
            uploadWebMoment()
        }
    }

    /**
     * Shares a web link whose text is the target time string, followed by the moment's note on a
     * new line when there is one, with the thumbnail or the default screenshot image as its
     * picture.
     */
    private fun shareWebLink(shareLink: String, thumbnail: Bitmap?, shareMedia: SHARE_MEDIA?) {
        val text = StringBuilder(shareDescription)
        if (!moment.note.isNullOrEmpty()) {
            text.append("\n")
            text.append(moment.note)
        }

        val config = ShareBoardConfig()
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER)
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
        config.setCancelButtonVisibility(true)
        val web =
            UMWeb(shareLink)
        web.setTitle(shareTitle)
        web.setDescription(text.toString())
        val defaultImage = UMImage(activity, activity.getString(R.string.url_screenshot))
        val umImage = if (thumbnail != null) UMImage(activity, thumbnail) else defaultImage
        web.setThumb(umImage)
        ShareAction(activity)
            .setPlatform(shareMedia)
            .withMedia(web)
            .setCallback(object : UMShareListener {
                override fun onStart(p0: SHARE_MEDIA?) {

                }

                // A completed share and an error both close the screen, while a cancel leaves it
                // open for another try.
                override fun onResult(p0: SHARE_MEDIA?) {
                    finish()
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    p1?.printStackTrace()
                    finish()
                }

                override fun onCancel(p0: SHARE_MEDIA?) {

                }

            }).share()
    }

    /**
     * Opens the mini program share page for this moment, passing sharedWebId as its uuid query
     * parameter.
     */
    private fun launchWeChatMiniProgram() {
        // Until the upload has given the page an id there is no page to open.
        if (sharedWebId == null) {
            ToastUtils.showShort(R.string.syncing)
            return
        }
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")

        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID"
        req.path = "/pages/share/share?uuid=$sharedWebId"
        req.miniprogramType = 0 // 可选打开 开发版，体验版和正式版
        api.sendReq(req)

        // From API level 30 on, WeChat is also launched directly by its package name after the
        // request is sent.
        if (Build.VERSION.SDK_INT >= 30) {
            com.blankj.utilcode.util.AppUtils.launchApp("com.tencent.mm");
        }
    }

    /**
     * Uploads only when no id is known yet. A local image path cannot be used by the web page, so
     * webMoment gets a random template image instead; the user is offered a login when
     * fetchPremium returns null and otherwise only gets a toast.
     */
    private suspend fun uploadWebMoment() {
        if (sharedWebId.isNullOrEmpty()) {
            if (ImageFiles.isLocalImage(moment.image)) {
                if (UserSession.getInstance().fetchPremium() == null) {
                    SnackbarUtils.with(binding.layoutRoot)
                        .setMessage(getString(R.string.local_image_unsynced_please_login))
                        .setAction(getString(R.string.go_login)) { MyApplication.userLoginProvider.openWechat(this) }
                        .show()
                } else {
                    ToastUtils.showLong(R.string.local_image_unsynced)
                }
                val defaultImages = resources.getStringArray(R.array.template_images)
                webMoment.image = defaultImages.random()
            }
            withContext(Dispatchers.IO) {
                // The body is webMoment as JSON, posted with the access token in the "token"
                // header.
                val requestBody = RequestBody.create(Api.JSON, GsonUtil.getGson().toJson(webMoment))
                val request: Request = Request.Builder()
                    .url(MomentApi.URL_MOMENTS_SHARE_WEB)
                    .header("token", Api.getAccessToken())
                    .post(requestBody)
                    .header("content-type", "application/json")
                    .build()
                try {
                    val response = Api.okHttpClient.newCall(request).execute()
                    if (response.isSuccessful) {
                        val json = response.body!!.string()
                        // A code of 0 means success, and the first element of data is taken as the
                        // page id.
                        val result = Api.parseResult(json, String::class.java)
                        if (result.code == 0) {
                            sharedWebId = result.data[0]
                            // The page may already show webFragment, so it takes the url itself,
                            // on the main thread: its arguments for a view made later, and its
                            // WebView if it has one.
                            withContext(Dispatchers.Main) {
                                var url = getString(R.string.url_share_template, sharedWebId)
                                webFragment.requireArguments().putString("url", url)
                                webFragment.url = url
                            }
                        } else {
                            ToastUtils.showLong(result.message)
                        }
                    } else {
                        ToastUtils.showLong(response.message)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    ToastUtils.showLong(e.message)
                }
            }
        }
    }

    private suspend fun loadThumbnail() {
        withContext(Dispatchers.IO) {
            val glide = GlideApp.with(this@ShareMomentActivity).asBitmap()
            // get() blocks until the bitmap is ready, which is why this runs on IO. It throws when
            // the image fails to load; the thumbnail then stays null and the default image is used.
            try {
                // The bitmap is requested at 100 by 100 pixels, and withMoment chooses the image
                // source from the moment.
                thumbnail = glide
                    .withMoment(moment)
                    .error(R.drawable.default_picture)
                    .placeholder(R.drawable.default_picture)
                    .submit(100, 100)
                    .get()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the fragment instances the activity holds for pages 0 and 1, so the activity's
     * fields point at the fragments that are actually shown. Page 2 gets a blank WebFragment
     * because its tab immediately switches back to the image tab.
     */
    class SharePagerAdapter(
        val fa: FragmentActivity,
        val moment: Moment,
        var webFragment: WebFragment,
        val shareImageFragment: ShareMomentFragment
    ) :
        FragmentStateAdapter(fa) {

        override fun getItemCount(): Int {
            // One page for each of the three tab titles built in onCreate.
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                1 -> {
                    webFragment
                }
                2 -> {
                    WebFragment.create("")
                }
                else -> {
                    shareImageFragment
                }
            }
        }

    }
}
