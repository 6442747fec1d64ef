/*
 * Loads each link URL into the same WebView; returning true stops the system from handling it
 * itself.
 */
package app.login.activity

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView 内链接点击处理客户端
 *
 * 拦截所有链接点击，在当前 WebView 内加载而非跳转系统浏览器。
 */
class InAppWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
