/*
 * Robolectric tests that run the account flows end to end against TestSupport's server, whose
 * per-account records the assertions read directly. They cover WeChat sign-in with its cancel and
 * deny answers, profile edits, sign-out that keeps or wipes local data, premium purchase and
 * status, and an upload ending after sign-out. Accounts builds the intents WeChat would send back,
 * waits for WorkManager sync work and resets the static session and event bus. Each test starts
 * MainActivity, signs in with a code the server maps to one account, then checks local state and
 * that account.
 */
package com.briverex.ticker

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.briverex.ticker.Accounts.app
import com.briverex.ticker.Accounts.resetSession
import com.briverex.ticker.Accounts.awaitWork
import com.briverex.ticker.Accounts.startMain
import com.briverex.ticker.Accounts.localMoment
import com.briverex.ticker.Accounts.wechatAnswer
import com.briverex.ticker.Accounts.signIn
import com.briverex.ticker.Accounts.account
import com.briverex.ticker.Accounts.profile
import com.briverex.ticker.TestSupport.await
import com.briverex.ticker.TestSupport.backgroundWorkManager
import com.briverex.ticker.TestSupport.latestAlert
import com.briverex.ticker.TestSupport.press
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.PremiumActivity
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.result.User
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.core.text.StringUtils
import com.briverex.ticker.service.worker.sync.UploadLabelWorker
import com.briverex.ticker.ui.dialog.LoginDialog
import com.briverex.ticker.util.ImageFiles
import com.example.countdown.wxapi.WXEntryActivity
import com.example.countdown.wxapi.WXPayEntryActivity
import com.example.countdown.wxapi.WeChatApi
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.yalantis.ucrop.UCrop
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.tencent.mm.opensdk.channel.a.a as WxChecksum
import com.tencent.mm.opensdk.constants.Build as WxBuild

/** Shared by the account and sync tests: sign-in as WeChat answers it, the profile dialog, waits for work. */
internal object Accounts {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Session and EventBus live in statics across tests: a fresh bus, and the session bound to this test's app, signed out. */
    fun resetSession() {
        // Clearing the static default instance makes getDefault build a new bus, so subscribers
        // registered by an earlier test, such as the error collector in the last one, get none of
        // this test's events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        UserSession.setLoggedIn(false)
        UserSession.getInstance().initialize(app)
        UserSession.logout()
    }

    /** Waits until `runs` works of this worker class have finished and none is pending. */
    fun awaitWork(cls: Class<*>, runs: Int = 1) = await("${cls.simpleName} x$runs") {
        // Work is tagged with the worker's class name, and finished means succeeded, failed or
        // cancelled, so a failed sync also ends the wait. With runs = 2 it holds once two tagged
        // works are done and none is enqueued, blocked or running.
        val infos = WorkManager.getInstance(app).getWorkInfosByTag(cls.name).get()
        infos.count { it.state.isFinished } >= runs && infos.all { it.state.isFinished }
    }

    /**
     * setup takes the activity through create, start and resume; default labels are seeded in the
     * background, so the wait keeps later label checks from racing it.
     */
    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { await("default labels") { LabelDao.count() > 0 } }

    /**
     * Saved straight into MomentDao with isNeedUpdate set and a date 30 days ahead, so it counts
     * as local data waiting for upload when someone signs in.
     */
    fun localMoment(name: String, image: String = ""): Moment = Moment().apply {
        this.name = name; uuid = StringUtils.randomUuid(); solarDate = LocalDate.now().plusDays(30)
        createAt = DateTime.now(); isNeedUpdate = true; this.image = image
    }.also { MomentDao.save(it) }

    /** The intent the WeChat app sends back: the answer's bundle plus the SDK's message extras and checksum. */
    fun <T : Activity> wechatAnswer(cls: Class<T>, resp: BaseResp): T {
        val content = "weixin://sendresp?appid=" + WeChatApi.APP_ID
        val intent = Intent(app, cls).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", WxBuild.SDK_INT)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a(content, WxBuild.SDK_INT, "com.tencent.mm"))
        // The cancel and deny tests read the toast as soon as this returns, so the entry activity
        // handles the answer during setup.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** WeChat answers the app's SendAuth with this code; MainActivity must be running. Waits for the login sync. */
    fun signIn(code: String, syncRuns: Int = 1): User {
        wechatAnswer(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = 0; this.code = code; state = "ticker_login" })
        await("sign-in $code") { UserSession.getUser() != null }
        // The user appears once the server has exchanged the code, and the label upload wait then
        // covers the sync that follows. syncRuns counts finished runs already in WorkManager,
        // which is why a second sign-in in one test passes 2.
        awaitWork(UploadLabelWorker::class.java, syncRuns)
        return UserSession.getUser()!!
    }

    fun account(code: String) = TestSupport.server.accountsByCode[code]!!

    /** Opens the profile dialog from the home screen's avatar. */
    fun profile(main: MainActivity): LoginDialog {
        TestSupport.idle()
        main.findViewById<android.view.View>(R.id.iv_avatar).performClick()
        // Earlier profile calls in the same test leave their dialogs in the shown list, so the
        // newest LoginDialog is taken.
        return ShadowDialog.getShownDialogs().filterIsInstance<LoginDialog>().last()
    }
}

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val server get() = TestSupport.server

    @Before
    fun setUp() {
        // Read only for its side effect, so TestSupport.server exists before the work manager and
        // session are reset.
        server
        backgroundWorkManager()
        resetSession()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun wechatLoginSavesUserAndSyncsLocalData() {
        val main = startMain()
        val exam = localMoment("Exam")
        // WeChat is not yet installed in the shadow package manager, so the avatar tap only shows
        // the not-installed toast.
        main.findViewById<android.view.View>(R.id.iv_avatar).performClick()
        assertEquals(main.getString(R.string.wechat_doesnt_installed), toast())
        assertNull(UserSession.getUser())

        val user = signIn("ann-22")
        assertEquals(account("ann-22").user.get("nick").asString, user.nick)
        assertEquals("0", account("ann-22").deviceInfo.get("os").asString)
        // The moment saved before sign-in reached the account during login sync, and its local
        // copy is no longer flagged for update.
        assertTrue(exam.uuid in account("ann-22").moments)
        assertFalse(MomentDao.findByUuid(exam.uuid)!!.isNeedUpdate)
        assertTrue(main.getString(R.string.tag_work) in account("ann-22").labels)
    }

    @Test
    fun wechatCancelOrDenialSignsNobodyIn() {
        startMain()
        // Counted before the answers, so the last check proves neither answer created an account.
        val accounts = server.accountsByCode.size
        wechatAnswer(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals(app.getString(R.string.cancel_login), toast())
        wechatAnswer(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        assertEquals(app.getString(R.string.denied_auth), toast())
        TestSupport.idle()
        assertNull(UserSession.getUser())
        assertEquals(accounts, server.accountsByCode.size)
    }

    @Test
    fun profileChangesNickAndAvatar() {
        val main = startMain()
        signIn("nick-23")
        val dialog = profile(main)
        dialog.findViewById<android.view.View>(R.id.img_edit_nick).performClick()
        val nickDialog = latestAlert()
        nickDialog.findViewById<EditText>(R.id.edit_nick)!!.setText("")
        press(DialogInterface.BUTTON_POSITIVE, nickDialog)
        assertEquals(main.getString(R.string.error_nick_null), toast())
        dialog.findViewById<android.view.View>(R.id.img_edit_nick).performClick()
        // The edit tap is expected to show the same alert again, since the reference from
        // latestAlert is reused here.
        nickDialog.findViewById<EditText>(R.id.edit_nick)!!.setText("Ann")
        press(DialogInterface.BUTTON_POSITIVE, nickDialog)
        await("nick") { UserSession.getUser()!!.nick == "Ann" }
        assertEquals("Ann", account("nick-23").user.get("nick").asString)
        assertEquals("Ann", dialog.findViewById<TextView>(R.id.tv_nick).text.toString())

        // The permission is granted first so the avatar tap opens the image picker, answered here
        // with a content uri; the app then starts UCrop, identified by its request code.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        dialog.findViewById<android.view.View>(R.id.img_avatar).performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/1")))
        val crop = shadowOf(main).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        val bytes = byteArrayOf(1, 2, 3, 4)
        // The upload reads the avatar file when the crop result arrives, so the bytes are written
        // before that result is delivered.
        ImageFiles.getAvatarFile(main).writeBytes(bytes)
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, Intent())
        await("avatar") { UserSession.getUser()!!.avatar.startsWith(main.getString(R.string.oss_endpoint)) }
        // The uploaded avatar URL starts with the storage endpoint, and its path is the key under
        // which the server kept the bytes.
        val path = Uri.parse(UserSession.getUser()!!.avatar).path!!
        assertTrue(bytes.contentEquals(server.files[path]))
    }

    @Test
    fun signOutKeepsDataForTheNextUserOrWipesIt() {
        val main = startMain()
        val exam = localMoment("Exam")
        localMoment("Trip")
        val first = signIn("keep-23")
        profile(main).findViewById<android.view.View>(R.id.ll_sign_out).performClick()
        // Positive in the sign-out prompt keeps local data: both moments stay active and the
        // access token is cleared to an empty string.
        press(DialogInterface.BUTTON_POSITIVE)
        assertNull(UserSession.getUser())
        assertEquals("", Api.getAccessToken())
        assertEquals(2, MomentDao.countActive())

        signIn("other-23", 2)
        // No local moment keeps Exam's old uuid and the first account still holds it, while the
        // second account receives moments named Exam and Trip, so the kept data moves to the next
        // user.
        val moved = MomentDao.findByUuid(exam.uuid)
        assertNull(moved)
        assertTrue(exam.uuid in account("keep-23").moments)
        assertEquals(listOf("Exam", "Trip"), account("other-23").moments.values.map { it.get("name").asString }.sorted())
        assertNotEquals(first.id, UserSession.getUser()!!.id)

        profile(main).findViewById<android.view.View>(R.id.ll_sign_out).performClick()
        press(DialogInterface.BUTTON_NEGATIVE)
        assertNull(UserSession.getUser())
        assertEquals(0, MomentDao.getAll().size)
        assertEquals(0L, LabelDao.count())
    }

    /**
     * The server's premium record: expiry as DateTime.toString text, plan id 9 and a duration type
     * such as YEAR or PERMANENT.
     */
    private fun premium(expireAt: DateTime, type: String) = JsonObject().apply {
        addProperty("expireAt", expireAt.toString())
        add("premiumPlan", JsonObject().apply { addProperty("id", 9); addProperty("durationType", type) })
    }

    @Test
    fun premiumPlansAndWechatPayNeverGrantPremium() {
        startMain()
        signIn("pay-25")
        val activity = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        val upgrade = activity.findViewById<TextView>(R.id.btn_upgrade)
        assertEquals(activity.getString(R.string.upgrade), upgrade.text.toString())
        upgrade.performClick()
        await("plans") { ShadowDialog.getLatestDialog() is BottomSheetDialog }
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertEquals(3, sheet.findViewById<RecyclerView>(R.id.list_premium_plan)!!.adapter!!.itemCount)

        sheet.findViewById<android.view.View>(R.id.btn_wechat_pay)!!.performClick()
        assertEquals(activity.getString(R.string.wechat_doesnt_installed), toast())
        assertTrue(account("pay-25").orders.isEmpty())

        // A package under WeChat's package name makes the app's install check pass, so the next
        // tap creates an order on the server.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature("00")) })
        sheet.findViewById<android.view.View>(R.id.btn_wechat_pay)!!.performClick()
        await("order") { account("pay-25").orders.isNotEmpty() }
        assertFalse(account("pay-25").orders[0].get("paid").asBoolean)

        wechatAnswer(WXPayEntryActivity::class.java, PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals(app.getString(R.string.cancel_pay), toast())
        assertNull(account("pay-25").premium)
        assertFalse(UserSession.getInstance().isPremiumActive())

        // Only test code marks the account paid, as the pay notification would on the real server.
        account("pay-25").premium = premium(DateTime.now().plusYears(1), "YEAR")
        // With the account already premium on the server, a success answer shows the thanks toast
        // and the session then reports premium.
        wechatAnswer(WXPayEntryActivity::class.java, PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        assertEquals(app.getString(R.string.thanks_for_your_support), toast())
        await("premium") { UserSession.getInstance().isPremiumActive() }
    }

    @Test
    fun freeUserOpensPremiumAfterTheSettingsTab() {
        val main = startMain()
        signIn("free-25")
        // Premium is set on the session through TestSupport while the server account has none, so
        // the later wait shows that opening PremiumActivity turns it off.
        TestSupport.setPremium(30)
        main.findViewById<android.view.View>(R.id.ll_preferences).performClick()
        TestSupport.idle()
        Robolectric.buildActivity(PremiumActivity::class.java).setup()
        await("server says none") { !UserSession.getInstance().isPremiumActive() }
        repeat(5) { TestSupport.idle() }
        assertEquals(app.getString(R.string.unlock_now), main.findViewById<TextView>(R.id.tv_unlock_premium).text.toString())
    }

    @Test
    fun premiumStatusFollowsTheServer() {
        startMain()
        signIn("status-25")
        account("status-25").premium = premium(DateTime.now().minusDays(3), "YEAR")
        val controller = Robolectric.buildActivity(PremiumActivity::class.java).setup()
        val description = controller.get().findViewById<TextView>(R.id.tvDescription)
        // The expired string is a format with a placeholder, so only its text before the first %
        // is compared.
        await("expired") { description.text.startsWith(app.getString(R.string.expired).substringBefore("%")) }
        assertFalse(UserSession.getInstance().isPremiumActive())

        account("status-25").premium = premium(DateTime.now().plusYears(50), "PERMANENT")
        // Pausing and resuming makes the activity read the status again, now a permanent plan.
        controller.pause().resume()
        await("activated") { description.text == app.getString(R.string.activated) }
        assertTrue(UserSession.getInstance().isPremiumActive())
    }

    // ---- issue 26: account screens
    @Test
    fun avatarUploadEndingAfterSignOutBreaksNoHandler() {
        val main = startMain()
        signIn("gone-26")
        val errors = mutableListOf<Throwable>()
        // EventBus posts SubscriberExceptionEvent when a subscriber throws, so this collects any
        // handler failure during the rest of the test.
        EventBus.getDefault().register(object {
            @org.greenrobot.eventbus.Subscribe fun on(e: org.greenrobot.eventbus.SubscriberExceptionEvent) { errors += e.throwable }
        })
        ImageFiles.getAvatarFile(main).also { ImageFiles.prepareFile(it) }.writeBytes(byteArrayOf(1, 2))
        val files = server.files.size
        shadowOf(main).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, Intent())
        // Polls up to 300 times at 50 ms, 15 s in all, until the server holds one more file.
        repeat(300) { if (server.files.size == files) Thread.sleep(50) } // stored; the answer waits for the main looper
        // Signs out while the upload's answer is still queued, then settles so that answer arrives
        // with nobody signed in.
        UserSession.logout()
        TestSupport.settle()
        assertEquals(emptyList<Throwable>(), errors)
        assertNull(UserSession.getUser())
    }
}
