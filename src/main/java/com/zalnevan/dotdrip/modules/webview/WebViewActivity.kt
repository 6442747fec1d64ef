/*
 * Opens a url in an embedded WebView after rewriting it onto the server address from
 * ApiConfig.baseUrl. start packs the url and title into the extras, and initExtras reads them
 * back. initView wires the title bar, enables JavaScript, attaches the chrome and download
 * handlers and loads the rewritten url. Progress reaches the progress line through
 * updateLoadingProgress. Back navigation walks the page history before leaving, and onRelease
 * destroys the WebView.
 */
package com.zalnevan.dotdrip.modules.webview

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.core.config.ApiConfig
import app.ui.binding.EmptyDataBinding
import app.ui.binding.RelativeRootBinding
import app.ui.binding.WebViewBinding
import app.util.ServiceUtil
import app.web.WebDownloadListener
import app.web.WebViewChromeClient
import com.dordenia.common.app.KiiBaseActivity
import com.zalnevan.dotdrip.modules.webview.widget.WebViewProgress
import zalnevan.calendar.R

/**
 * In-app web page: a title bar (back, close, title), a progress line and the WebView. The page's
 * scheme, host and port are those of ApiConfig.baseUrl, like every request of the app: the WebView
 * does not go through the network layer, so the url is moved there before it is loaded.
 */
class WebViewActivity : KiiBaseActivity<WebViewBinding>() {

    companion object {
        private const val EXTRA_URL = "web_view_url"
        private const val EXTRA_TITLE = "web_view_title"

        @JvmStatic
        fun start(context: Context?, url: String?, title: String?) {
            val bundle = Bundle()
            bundle.putString(EXTRA_URL, url)
            bundle.putString(EXTRA_TITLE, title)
            // The context is passed on unchecked, null included.
            ServiceUtil.startActivity(context, WebViewActivity::class.java, bundle)
        }

        /** The url with the scheme, host and port of ApiConfig.baseUrl. */
        @JvmStatic
        fun serverUrl(url: String): String {
            val server = Uri.parse(ApiConfig.baseUrl)
            // A baseUrl without a host leaves the url untouched.
            if (server.host.isNullOrEmpty()) return url
            // Only the scheme and the host-and-port part are replaced; path, query and fragment
            // stay as they were. A url whose path is /p and query is q=1 keeps /p?q=1 but takes
            // baseUrl's scheme and authority.
            return Uri.parse(url).buildUpon().scheme(server.scheme).encodedAuthority(server.encodedAuthority).build().toString()
        }
    }

    /** The title the caller gave; when empty, the page's own title is shown. */
    var initialTitle: String? = null

    private var pageUrl: String? = null

    override fun initExtras(bundle: Bundle?) {
        pageUrl = bundle?.getString(EXTRA_URL)
        initialTitle = bundle?.getString(EXTRA_TITLE)
    }

    override fun createBinding(inflater: LayoutInflater): WebViewBinding {
        val view = inflater.inflate(R.layout.activity_web_view, null, false)
        // Each lookup is forced with !!, so an id missing from activity_web_view throws while the
        // binding is built. The arguments must follow WebViewBinding's constructor order.
        val emptyRoot = view.findViewById<RelativeLayout>(R.id.web_view_empty_state)!!
        return WebViewBinding(view as LinearLayout,
            view.findViewById<LinearLayout>(R.id.web_view_header_layout)!!,
            view.findViewById<ImageView>(R.id.web_view_icon_image)!!,
            EmptyDataBinding(emptyRoot, emptyRoot.findViewById<ImageView>(R.id.web_view_empty_icon)!!,
                emptyRoot.findViewById<TextView>(R.id.web_view_empty_retry)!!,
                emptyRoot.findViewById<TextView>(R.id.web_view_empty_message)!!),
            RelativeRootBinding(view.findViewById<RelativeLayout>(R.id.web_view_error_state)!!),
            view.findViewById<WebViewProgress>(R.id.web_view_progress_bar)!!,
            view.findViewById<View>(R.id.web_view_divider)!!,
            view.findViewById<ImageView>(R.id.web_view_back_button)!!,
            view.findViewById<ImageView>(R.id.web_view_close_button)!!,
            view.findViewById<TextView>(R.id.web_view_title_text)!!,
            view.findViewById<WebView>(R.id.web_view_web_view)!!)
    }

    override fun initView() {
        binding.titleText.text = initialTitle
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.closeButton.setOnClickListener { finish() }
        binding.webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = WebViewChromeClient(this)
        binding.webView.setDownloadListener(WebDownloadListener(this))
        val url = pageUrl
        // With a null or empty url nothing is loaded and the page stays blank.
        if (!url.isNullOrEmpty()) {
            binding.webView.loadUrl(serverUrl(url))
        }
    }

    /** Shows the loading line until the page is loaded (progress 0..100). */
    fun updateLoadingProgress(progress: Int) {
        binding.progressBar.progress = progress.toFloat()
        // For example, 40 keeps the line visible at 40, and 100 or more hides it.
        binding.progressBar.visibility = if (progress >= 100) View.GONE else View.VISIBLE
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first steps through the page history and only then closes the screen; the close
        // button finishes at once.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onRelease() {
        // Destroyed on release so the page stops running once the screen goes.
        binding.webView.destroy()
    }
}
