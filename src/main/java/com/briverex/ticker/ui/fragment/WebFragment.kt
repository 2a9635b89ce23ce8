/*
 * Hosts a WebView whose start address and background color come from the arguments that create()
 * stores. onViewCreated sets up the WebView's settings and clients, then loads the address from
 * the arguments and applies the background color. The url property loads a new address whenever
 * the view exists. evaluateJavascript forwards scripts to the same WebView. A progress bar is
 * shown when a page starts loading and hidden when it finishes.
 */
package com.briverex.ticker.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.widget.ContentLoadingProgressBar
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.R

class WebFragment : BaseFragment() {

    companion object WebFragmentFactory {
        /**
         * A background color of 0 is fully transparent as an ARGB value.
         */
        fun create(url: String, bgColor: Int = 0): WebFragment {
            return WebFragment().apply {
                val bundle = Bundle().apply {
                    putString("url", url)
                    // These keys must match the ones read back in onViewCreated.
                    putInt("backgroundColor", bgColor)
                }
                arguments = bundle
            }
        }
    }

    fun evaluateJavascript(script: String, callback: ValueCallback<String>) {
        // Does nothing while there is no view, and in that case the callback is never invoked.
        view?.findViewById<WebView>(R.id.mWebView)?.evaluateJavascript(script, callback)
    }

    var url: String = ""
        set(value) {
            // Before the view exists, only the field is stored and nothing loads. onViewCreated
            // later loads only the address from the arguments, not this field.
            view?.findViewById<WebView>(R.id.mWebView)?.loadUrl(value)
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = requireView().findViewById<WebView>(R.id.mWebView)
        webView.apply {
            with(settings) {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                blockNetworkImage = false
                allowFileAccess = true
                domStorageEnabled = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // forceDark is set only on API 29 (Q) and later.
                    forceDark = WebSettings.FORCE_DARK_AUTO
                }
                pluginState = WebSettings.PluginState.ON
            }
            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The qualified this@WebFragment is needed because the callback's own view
                    // parameter shadows the fragment's. The safe calls make callbacks after the
                    // view is destroyed do nothing.
                    this@WebFragment.view?.findViewById<ContentLoadingProgressBar>(R.id.mProgressBar)?.hide()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    LogUtils.i("Loading url:$url")
                    this@WebFragment.view?.findViewById<ContentLoadingProgressBar>(R.id.mProgressBar)?.show()
                }
            }
        }
        arguments?.let {
            // A missing key yields an empty string, and an empty address skips loading entirely.
            val mUrl: String = it.getString("url", "")
            if (mUrl.isNotEmpty()) {
                // Assigning through the property setter triggers loadUrl, because the view now
                // exists.
                this.url = mUrl
            }
            // getInt returns 0 when the key is absent.
            webView.setBackgroundColor(it.getInt("backgroundColor"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
