/*
 * Drives the sharing flows of a Robolectric-built app through its real screens and dialogs, then
 * checks what reaches the fake server held by TestSupport, the file system, toasts, notifications
 * and started intents. Most tests go home() → openShare() → click(), with waitFor pumping the main
 * looper between steps so background uploads and workers can finish. setUp must run first: it
 * clears premium and FileProvider state left by the previous test. Several tests hold
 * TestSupport.server's monitor to keep an upload waiting, so they can check the screen before the
 * reply arrives.
 */
package com.briverex.ticker

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.briverex.ticker.TestSupport.press
import com.briverex.ticker.TestSupport.views
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.PremiumActivity
import com.briverex.ticker.activity.ShareMomentActivity
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.db.MomentService
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.core.text.StringUtils
import com.briverex.ticker.ui.adapter.ShareButtonAdapter
import com.briverex.ticker.ui.dialog.AgreeLicenseDialog
import com.briverex.ticker.ui.dialog.PremiumDialog
import com.briverex.ticker.util.CountdownTextFormatter
import com.google.android.material.tabs.TabLayout
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Jobs 17-21 and 26: sharing a moment (image, web page, mini-program, code), sharing the app, premium upsell. */
@RunWith(RobolectricTestRunner::class)
class ShareJobsTest {
    /**
     * Read anew on each access, so it always gives the application of the test that is running
     * now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The bare access evaluates TestSupport.server before anything else in the test; the value
        // is thrown away.
        TestSupport.server
        TestSupport.backgroundWorkManager()
        // Each test starts as a free user, which the code-exchange test needs for its free limit
        // of five.
        UserSession.getInstance().savePremium(null)
        // FileProvider keeps its roots in a static map: drop the earlier test's temporary folders
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as HashMap<*, *>).clear() }
        // as on a device, the public Pictures folder lies in external storage (FileProvider's external-path)
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath())
        // With storage access granted, the save-to-album path runs on without asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Polls for up to 20 s of wall time. Each round advances the main looper by 50 ms of virtual
     * time, then checks cond, then sleeps 20 ms of real time so server and worker threads can
     * progress. On timeout the failure message includes the latest toast, which usually says why
     * the app stopped.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (cond()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what (last toast: ${ShadowToast.getTextOfLatestToast()})")
    }

    /**
     * Stores a moment dated 12 days ahead with a fresh uuid and returns it, because apply returns
     * the receiver; the formatter test uses that return value.
     */
    private fun moment(name: String, note: String = "", image: String = "") = Moment().apply {
        this.name = name
        this.note = note
        this.image = image
        solarDate = LocalDate.now().plusDays(12)
        uuid = StringUtils.randomUuid()
        MomentService.put(this)
    }

    /**
     * The body is read only on 200, because HttpURLConnection throws on inputStream for error
     * codes; 404 checks compare only the first value.
     */
    private fun get(url: String): Pair<Int, String> = (URL(url).openConnection() as HttpURLConnection).run {
        Pair(responseCode, if (responseCode == 200) inputStream.readBytes().toString(Charsets.UTF_8) else "")
    }

    /**
     * Tests compare this by identity (!==) to tell when a click has replaced one dialog with a new
     * one.
     */
    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * nextStartedActivity takes the intent off the shadow's queue, so it is kept as soon as it is
     * seen; a second call waits for a later start.
     */
    private fun started(from: Activity): Intent {
        var intent: Intent? = null
        waitFor("a started activity") { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** Opens the app as a new user does and agrees to the licence. */
    private fun home(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // On a first launch the licence dialog comes up before anything else can be used.
        waitFor("licence dialog") { latestDialog() is AgreeLicenseDialog && latestDialog().isShowing }
        latestDialog().findViewById<View>(R.id.btn_agree).performClick()
        // Waits until the share library's WeChat file provider setting is filled in after
        // agreeing; the share tests press share buttons only after this.
        waitFor("share SDK set up") { PlatformConfig.wxFileProvider != null }
        return main
    }

    private fun settings(main: MainActivity) {
        main.findViewById<View>(R.id.ll_preferences).performClick()
        // The settings page is ready once its share-app row exists in the view tree.
        waitFor("settings") { main.findViewById<View>(R.id.ll_share_app) != null }
    }

    /** Taps the share icon on the moment's home card and opens the share screen it starts. */
    private fun openShare(): ShareMomentActivity {
        val main = home()
        // Searches all views under the home list for the first one with the id, and yields null
        // until the list has bound its card.
        fun cardView(id: Int) = main.findViewById<View>(R.id.recycler_view)?.let { list -> views(list).firstOrNull { it.id == id } }
        waitFor("the card") { cardView(R.id.tv_days) != null }
        cardView(R.id.tv_days)!!.performClick() // expands the card, which shows its share icon
        waitFor("share icon on the card") { cardView(R.id.iv_share) != null }
        cardView(R.id.iv_share)!!.performClick()
        // The tap on the icon must have started the share screen; the test then builds that screen
        // from the same intent, so it gets the moment the card passed.
        val intent = started(main)
        assertEquals(ShareMomentActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ShareMomentActivity::class.java, intent).setup().get()
    }

    private fun ShareMomentActivity.buttons() = findViewById<RecyclerView>(R.id.list_share)

    /**
     * A null media is the save-to-album button. The list is scrolled first because RecyclerView
     * binds view holders only for rows it lays out.
     */
    private fun ShareMomentActivity.click(media: SHARE_MEDIA?) {
        val list = buttons()
        val adapter = list.adapter as ShareButtonAdapter
        val position = adapter.data.indexOfFirst { it.shareMedia == media }
        list.scrollToPosition(position)
        waitFor("button $media") { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * The app wraps its send intent in a system chooser; the intent it really sends is the
     * chooser's EXTRA_INTENT.
     */
    private fun chooserSend(intent: Intent): Intent {
        assertEquals(Intent.ACTION_CHOOSER, intent.action)
        return intent.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun shareImage_drawsCardSavesToAlbumAndSharesThroughShareSheet() {
        moment("Wedding day", "At the lake")
        val share = openShare()
        // 12 days ahead at midnight: whole days left, truncated, are 11.
        waitFor("card drawn") { share.findViewById<TextView>(R.id.tv_days)?.text?.contains("11") == true }
        assertEquals("Wedding day", share.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("At the lake", share.findViewById<TextView>(R.id.tv_note).text.toString())

        share.click(null)
        // setUp pointed the public Pictures folder at external storage, so the album lives there.
        val album = File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Ticker")
        waitFor("card saved") { album.listFiles()?.size == 1 }
        val path = album.listFiles()!!.single().path
        assertEquals(app.getString(R.string.saved_in, path), ShadowToast.getTextOfLatestToast())
        val card = share.findViewById<View>(R.id.layout_share)
        val bitmap = android.graphics.BitmapFactory.decodeFile(path)
        // Equal widths show that the saved picture is the rendered layout_share card, not some
        // other bitmap.
        assertEquals(card.width, bitmap.width)
        val notes = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications
        // The same "saved in" text must also be posted as a notification; "android.text" is the
        // key Notification uses for its text.
        assertTrue(notes.any { it.extras.getCharSequence("android.text")?.toString() == app.getString(R.string.saved_in, path) })

        // On the image tab this button goes through the system share sheet with a stream, not
        // through the share library.
        share.click(SHARE_MEDIA.WEIXIN)
        val send = chooserSend(started(share))
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.example.countdown.fileprovider", stream.authority)
        // Sharing writes its own second file; single fails unless exactly one album file differs
        // from the one saved earlier.
        val shared = album.listFiles()!!.single { it.path != path }
        assertEquals(shared.name, stream.lastPathSegment)
        // Reading the uri through the content resolver returns every byte of that second file, so
        // the FileProvider mapping works.
        assertEquals(shared.length(), app.contentResolver.openInputStream(stream)!!.readBytes().size.toLong())
    }

    @Test
    fun shareWebPage_uploadsMomentShowsItsPageAndSharesTheEventLink() {
        val image = app.resources.getStringArray(R.array.template_images)[1]
        moment("Exam", "Good luck", image)
        val share = openShare()
        val pager = share.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager)
        var url = ""
        waitFor("share page uploaded") {
            // The web fragment's "url" argument stays empty until the upload has been answered.
            url = (pager.adapter as ShareMomentActivity.SharePagerAdapter).webFragment.requireArguments().getString("url")!!
            url.isNotEmpty()
        }
        // The share id is the last path segment, and the whole url must match the template filled
        // with that id.
        val id = url.substringAfterLast('/')
        assertEquals(app.getString(R.string.url_share_template, id), url)
        assertEquals("Exam", TestSupport.server.sharedWeb[id]!!.get("name").asString)
        val page = get(url)
        assertEquals(200, page.first)
        // getSelectedIndex must be on the page, because the share button later calls it to learn
        // the chosen style.
        assertTrue(page.second.contains("Exam") && page.second.contains("function getSelectedIndex()"))

        // Tab 1 is the web tab.
        share.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        var web: WebView? = null
        waitFor("web page shown") { views(share.window.decorView).filterIsInstance<WebView>().firstOrNull { it.isShown }?.also { web = it } != null }
        assertEquals(url, shadowOf(web!!).lastLoadedUrl)
        val adapter = share.buttons().adapter as ShareButtonAdapter
        // On the web tab the button list has no save-to-album entry.
        assertTrue(adapter.data.none { it.shareMedia == null })

        // On the web tab, sharing first asks the page for its style index and waits for the
        // JavaScript answer before sending anything.
        share.click(SHARE_MEDIA.MORE)
        assertEquals("javascript:getSelectedIndex()", shadowOf(web!!).lastEvaluatedJavascript)
        shadowOf(web!!).lastEvaluatedJavascriptCallback.onReceiveValue("2") // the page's answer: the third style
        // The shared link is built from the share id and the string the page returned, here "2".
        val link = app.getString(R.string.url_share_event, id, "2")
        val send = chooserSend(started(share))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(link))
        val event = get(link)
        assertEquals(200, event.first)
        assertTrue(event.second.contains("Exam"))
    }

    @Test
    fun miniProgramTab_withoutWechatSendsNothingAndReturnsToImageTab() {
        moment("Trip")
        val share = openShare()
        val tabs = share.findViewById<TabLayout>(R.id.tabLayout)
        // Tab 2 is the mini-program tab.
        tabs.getTabAt(2)!!.select()
        // In this environment choosing it sends nothing and ends with tab 0 selected again.
        waitFor("back on the image tab") { tabs.selectedTabPosition == 0 }
        val adapter = share.buttons().adapter as ShareButtonAdapter
        // The image tab's buttons are back: exactly one save-to-album entry, in first place.
        assertEquals(1, adapter.data.count { it.shareMedia == null })
        assertNull(adapter.data[0].shareMedia)
        // Nothing was started from the screen or the application, and the screen stays open.
        assertNull(shadowOf(share).nextStartedActivity)
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(!share.isFinishing)
    }

    @Test
    fun exchangeByCode_sharesChosenMomentsAndImportsThemWithinTheFreeLimit() {
        listOf("Birthday", "Holiday", "Concert").forEach { moment(it) }
        val main = home()
        settings(main)
        main.findViewById<View>(R.id.ll_share_moment).performClick()
        latestDialog().findViewById<View>(R.id.linear_share).performClick()
        val choose = latestDialog() as AlertDialog
        // Lets the choice list fill its rows before any row is clicked.
        TestSupport.idle()
        (0..2).forEach { choose.listView.performItemClick(null, it, it.toLong()) }
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A new dialog shows the code the server gave back in its message view.
        waitFor("share code") { latestDialog() !== choose && latestDialog().isShowing }
        val code = latestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        // Sorted because the order of the uploaded moments is not part of the check.
        assertEquals(listOf("Birthday", "Concert", "Holiday"),
            TestSupport.server.shareCodes[code]!!.map { it.asJsonObject.get("name").asString }.sorted())
        latestDialog().dismiss()

        // The friend's phone: three moments of their own.
        DBBox.momentBox.removeAll()
        listOf("Anniversary", "Exam", "Move").forEach { moment(it) }
        main.findViewById<View>(R.id.ll_share_moment).performClick()
        latestDialog().findViewById<View>(R.id.linear_import).performClick()
        val input = latestDialog()
        // Three characters are too few: a toast appears and the input dialog stays open.
        input.findViewById<EditText>(R.id.et_number).setText(code.take(3))
        input.findViewById<View>(R.id.btn_right).performClick()
        assertEquals(app.getString(R.string.at_lease_four_digits), ShadowToast.getTextOfLatestToast())
        assertTrue(input.isShowing)
        input.findViewById<EditText>(R.id.et_number).setText(code)
        input.findViewById<View>(R.id.btn_right).performClick()
        // A valid code opens a dialog that lists the shared moments to choose from.
        waitFor("moments to import") { latestDialog() !== input }
        val pick = latestDialog() as AlertDialog
        TestSupport.idle()
        (0..2).forEach { pick.listView.performItemClick(null, it, it.toLong()) }
        press(AlertDialog.BUTTON_POSITIVE, pick)
        val limit = latestDialog() // six would pass the free limit of five: nothing is imported
        assertTrue(limit !== pick && limit.isShowing && !pick.isShowing)
        assertEquals(3L, MomentDao.countActive())
        // The limit dialog's centre button goes back to the still-open pick list.
        limit.findViewById<View>(R.id.btn_center).performClick()
        TestSupport.idle()
        assertTrue(pick.isShowing)
        // Unchecking row 2 leaves 3 own + 2 picked = 5 moments, within the limit.
        pick.listView.performItemClick(null, 2, 2)
        // The name of the unchecked row, which must not be imported.
        val left = pick.listView.adapter.getItem(2).toString()
        press(AlertDialog.BUTTON_POSITIVE, pick)
        val names = MomentDao.getActiveByCreateAt().map { it.name }.sorted()
        // The expected result is all six names minus the one that was left out.
        assertEquals((listOf("Anniversary", "Birthday", "Concert", "Exam", "Holiday", "Move") - left).sorted(), names)
        val shared = TestSupport.server.shareCodes[code]!!.map { it.asJsonObject.get("uuid").asString }
        // Imported moments get new uuids, so none of them clashes with the sharer's copies.
        assertTrue(MomentDao.getActiveByCreateAt().none { it.uuid in shared })
    }

    @Test
    fun shareApp_fromSettingsOpensShareBoardAndSharesTheAppImage() {
        val main = home()
        settings(main)
        main.findViewById<View>(R.id.ll_share_app).performClick()
        val board = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        val items = (0 until board.listView.adapter.count).map { board.listView.adapter.getItem(it).toString() }
        // The share board lists exactly these six targets, in this order.
        assertEquals(listOf("WeChat", "WeChat Moments", "QQ", "Qzone", "Email", "SMS"), items)
        shadowOf(board).clickOnItem(0)
        val send = chooserSend(started(main))
        // Item 0 goes through the system chooser with an image.
        assertEquals("image/*", send.type)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val image = android.graphics.BitmapFactory.decodeStream(app.contentResolver.openInputStream(stream))
        val pic = android.graphics.BitmapFactory.decodeResource(app.resources, R.drawable.share_pic)
        // The shared image has the width of the bundled share_pic drawable, so that picture is
        // what is sent.
        assertEquals(pic.width, image.width)
    }

    @Test
    fun premiumUpsell_bannerDialogsLeadToPremiumScreen() {
        val premium = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        // The calendar banner opens a CALENDAR premium dialog with a three-page pager.
        premium.findViewById<View>(R.id.linear_calendar).performClick()
        val calendar = latestDialog() as PremiumDialog
        assertEquals(PremiumDialog.PremiumType.CALENDAR, calendar.type)
        val pager = views(calendar.window!!.decorView).filterIsInstance<ViewPager>().single()
        assertEquals(3, pager.adapter!!.count)
        // After 3.1 s of main-looper time the pager has moved exactly one page, so it advances on
        // its own on a timer.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertEquals(1, pager.currentItem)
        // The positive button leads to the premium screen.
        calendar.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(PremiumActivity::class.java.name, started(premium).component!!.className)

        premium.findViewById<View>(R.id.linear_overlap).performClick()
        val overlap = latestDialog() as PremiumDialog
        // The overlap dialog has a single page, and its neutral button just closes it without
        // starting anything.
        assertEquals(1, views(overlap.window!!.decorView).filterIsInstance<ViewPager>().single().adapter!!.count)
        overlap.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        TestSupport.idle()
        assertTrue(!overlap.isShowing)
        assertNull(shadowOf(premium).nextStartedActivity)
    }

    @Test
    fun webPages_eachUrlStringIsServedAndUnknownSharesAreNot() {
        // Each help and legal page url must serve an HTML document.
        listOf(R.string.url_help, R.string.url_agreement, R.string.url_privacy, R.string.url_license, R.string.url_alert_guide)
            .forEach { assertTrue(get(app.getString(it)).second.startsWith("<!DOCTYPE html>")) }
        (listOf(app.getString(R.string.url_screenshot), app.getString(R.string.url_birthday_image)) +
            app.resources.getStringArray(R.array.template_images).map { "$it?x-oss-process=style/w500" }).forEach {
            val bytes = URL(it).readBytes()
            assertTrue(it, android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width > 0)
        }
        // An unknown share id and an unknown page name both get 404.
        assertEquals(404, get(app.getString(R.string.url_share_template, "nope")).first)
        assertEquals(404, get(app.getString(R.string.url_help).replace("help", "nope")).first)
    }

    // Countdown text formatter
    @Test
    fun shareTextKeepsADollarSignAndBackslashOfTheName() {
        // $ and \ have special meanings in java.util.regex replacement strings, so this name
        // checks that both survive into the text unchanged, followed by ": ".
        val text = CountdownTextFormatter(app).setMoment(moment("Save \$5 \\o/")).setUntilTemplateRes(R.string.count_share_until).getTimingText()
        assertTrue(text, text.startsWith("Save \$5 \\o/: "))
    }

    // Share screen: thumbnail, upload, web tab, recreation and card colours (issues 26, 28)
    private fun ShareMomentActivity.uploadedUrl() = (findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).adapter
        as ShareMomentActivity.SharePagerAdapter).webFragment.requireArguments().getString("url")!!

    /** A second share screen for the moment openShare() opens, not yet created. */
    private fun shareScreen() = Robolectric.buildActivity(ShareMomentActivity::class.java, openShare().intent)

    /** Opens the web tab and returns its shown WebView. */
    private fun ShareMomentActivity.webTab(): WebView {
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        var web: WebView? = null
        waitFor("web page shown") { views(window.decorView).filterIsInstance<WebView>().firstOrNull { it.isShown }?.also { web = it } != null }
        return web!!
    }

    @Test
    fun shareWebPage_imageThatFailsToLoadIsStillUploaded() {
        // The image path points to a file that does not exist; the upload must still finish and
        // give a url.
        moment("Reunion", image = File(app.filesDir, "gone.jpg").path)
        val share = openShare()
        waitFor("share page uploaded") { share.uploadedUrl().isNotEmpty() }
    }

    @Test
    fun shareWebPage_tabOpenedBeforeTheUploadShowsThePageOnceUploaded() {
        moment("Exam")
        val screen = shareScreen()
        val share = screen.get()
        // The web tab opens while the upload is still waiting, so the WebView has no page until
        // the reply comes.
        val web = synchronized(TestSupport.server) { screen.setup(); share.webTab() } // the server answers the upload after this
        waitFor("share page uploaded") { share.uploadedUrl().isNotEmpty() }
        // Once the upload finishes, the WebView that was already shown loads the uploaded url.
        assertEquals(share.uploadedUrl(), shadowOf(web).lastLoadedUrl)
        share.click(SHARE_MEDIA.MORE)
        assertEquals("javascript:getSelectedIndex()", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun shareWebPage_beforeTheUploadSharesNoLink() {
        moment("Exam")
        val screen = shareScreen()
        synchronized(TestSupport.server) { // the upload is still waiting for the server
            val share = screen.setup().get()
            val web = share.webTab()
            share.click(SHARE_MEDIA.MORE)
            // The callback may be absent if no JavaScript ran; answering index 0 anyway still must
            // not share anything, because there is no link yet.
            shadowOf(web).lastEvaluatedJavascriptCallback?.onReceiveValue("0")
            assertNull(shadowOf(share).nextStartedActivity)
        }
    }

    @Test
    fun shareImage_afterRecreationSavesTheShownCard() {
        moment("Wedding day")
        // The card is drawn and saved by the recreated activity, not the first one.
        val share = shareScreen().setup().recreate().get()
        waitFor("card drawn") { share.findViewById<TextView>(R.id.tv_days)?.text?.contains("11") == true }
        share.click(null)
        val album = File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Ticker")
        waitFor("card saved") { album.listFiles()?.size == 1 }
    }

    @Test
    fun shareImage_closedBeforeTheCardColoursArrive() {
        moment("Trip")
        // AsyncTask jobs, which compute the card colours here, are collected instead of run, so
        // they can finish after the screen has gone.
        val palettes = mutableListOf<Runnable>()
        ShadowPausedAsyncTask.overrideExecutor { palettes.add(it) }
        val share = shareScreen().setup()
        waitFor("card image") { share.get().findViewById<android.widget.ImageView>(R.id.img_moment).drawable != null }
        // The screen is destroyed while the colour jobs are still pending.
        share.pause().stop().destroy()
        // Running the held jobs now must not throw against the destroyed screen; settling the main
        // looper lets any work they post run too.
        palettes.forEach { it.run() }
        TestSupport.settle()
    }
}
