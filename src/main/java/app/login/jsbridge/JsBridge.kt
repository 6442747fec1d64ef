/*
 * Relays captcha data from page JavaScript to an optional Kotlin callback.
 */
package app.login.jsbridge

import android.webkit.JavascriptInterface
import app.log.Logger

class JsBridge {

    var captchaCallback: CaptchaCallback? = null

    /**
     * Runs on a WebView background thread; with no callback set, the data is only logged.
     */
    @JavascriptInterface
    fun transferCaptchaData(captchaData: String?) {
        Logger.logDebug("JsBridge", "captcha-->$captchaData")

        captchaCallback?.onCaptchaData(captchaData)
    }

    interface CaptchaCallback {

        fun onCaptchaData(captchaData: String?)

    }

}
