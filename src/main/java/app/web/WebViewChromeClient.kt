/*
 * Forwards the WebView's load progress to WebViewActivity and may use the page title as the
 * heading.
 */
package app.web

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.zalnevan.dotdrip.modules.webview.WebViewActivity

class WebViewChromeClient(val activity: WebViewActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // 当前加载进度
        activity.updateLoadingProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // The page title replaces the heading only when the activity had no initial title and the
        // page supplies a non-empty one.
        if (activity.initialTitle.isNullOrEmpty() && !title.isNullOrEmpty()) {
            activity.binding.titleText.text = title
        }
    }
}
