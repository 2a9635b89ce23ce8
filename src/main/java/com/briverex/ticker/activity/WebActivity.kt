/*
 * Shows a page in a WebFragment under a themed toolbar. Callers use start, which stores the title
 * and url under the companion keys, and onCreate reads them back. When either is missing or empty,
 * onCreate falls back to the help page or its title. It then gives the url to the fragment
 * declared in the layout. Back walks the WebView's history before closing, and a menu action opens
 * the current page in an external app.
 */
package com.briverex.ticker.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.briverex.ticker.R
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.ui.fragment.WebFragment

class WebActivity : BaseActivity() {
    /**
     * onCreate replaces a missing or empty extra with the help url, which is why the later !!
     * holds.
     */
    var url: String? = ""
    var title: String? = ""

    private var webFragment: WebFragment? = null

    companion object {
        private val titleKey = "title"
        private val urlKey = "url"

        fun getTitleKey() = titleKey
        fun getUrlKey() = urlKey

        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(getTitleKey(), title)
            intent.putExtra(getUrlKey(), url)
            context.startActivity(intent)
        }
    }

    /**
     * While the WebView has history, back goes one page back; only on the first page does it close
     * the screen.
     */
    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.mWebView)

        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        url = intent.getStringExtra(urlKey)
        if (url.isNullOrEmpty()) {
            url = getString(R.string.url_help)
        }

        title = intent.getStringExtra(titleKey)
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.help_and_feedback)
        }

        (findViewById<Toolbar>(R.id.toolbar)).also {
            it.title = title
            it.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
            it.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            it.setBackgroundColor(AppConstants.DEFAULT_THEME_COLOR)
        }

        // The same theme color is used for the status bar tint and the toolbar background, so the
        // two match.
        initSystemBar(this, AppConstants.DEFAULT_THEME_COLOR)
        // Runs after the toolbar is styled; BaseActivity's override then adds the up arrow.
        setSupportActionBar(findViewById(R.id.toolbar))

        // The fragment comes from the layout, so the non-null cast throws if activity_web has no
        // fragment_web.
        webFragment = supportFragmentManager.findFragmentById(R.id.fragment_web) as WebFragment
        webFragment?.url = this.url!!
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_web, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Looks the WebView up again after super.onDestroy and stops any load still in progress.
        val webView = findViewById<WebView>(R.id.mWebView)
        webView.stopLoading()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_open_in_browser) {
            val intent = Intent(Intent.ACTION_VIEW)
            val webView = findViewById<WebView>(R.id.mWebView)

            // Uses the page currently shown, which can differ from the launch url after in-page
            // navigation; before the first page has loaded there is none, so the launch url.
            val uri = Uri.parse(webView.url ?: url)
            intent.data = uri
            startActivity(intent)
        }
        // Other items, including the up arrow, go on to BaseActivity, which finishes the screen on
        // home.
        return super.onOptionsItemSelected(item)
    }
}
