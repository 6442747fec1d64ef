/*
 * Shows a captcha page from the app's bundled assets in a WebView and posts the outcome on the
 * event bus as a CaptchaLoginRequest carrying the LoginType that opened the screen. start puts the
 * type into the launch intent, initExtras reads it back into loginType, and initView sets up a
 * JsBridge whose captcha callback is this activity. When the page calls back, onCaptchaData turns
 * the JSON into a CaptchaEntity and posts it, and back posts the request with a null entity. In
 * both cases the activity then closes through ActivityStack with a fade.
 */
package com.zalnevan.libLogin.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.core.AppGlobals
import app.log.Logger as FLog
import app.base.stack.ActivityStack
import app.core.event.EventBus
import app.login.activity.InAppWebViewClient
import app.login.activity.PhoneInfoTypeToken
import app.login.databinding.WebViewBinding
import app.login.jsbridge.JsBridge
import app.login.request.CaptchaLoginRequest
import app.login.ui.model.LoginType
import app.user.model.CaptchaEntity
import app.util.JsonUtils
import app.util.ServiceUtil
import com.zalnevan.libLogin.R
import com.dordenia.common.app.KiiBaseActivity
import java.lang.reflect.Type

class CaptchaActivity : KiiBaseActivity<ViewBinding>(), JsBridge.CaptchaCallback {

    companion object {

        @JvmStatic
        fun start(context: Context?, type: LoginType) {
            // With a null context the call does nothing.
            if (context == null) {
                return
            }

            // Launch failures are swallowed, and the stack trace is printed only in debug builds.
            try {
                val intent = Intent(context, CaptchaActivity::class.java)
                val extras = Bundle()
                // This key must match the one initExtras reads, or loginType stays null and is
                // posted as null.
                extras.putSerializable("intent_login_to_captcha_key", type)
                intent.putExtras(extras)
                ServiceUtil.startActivity(context, intent)
            } catch (ex: Throwable) {
                if (AppGlobals.debug) {
                    ex.printStackTrace()
                }
            }
        }
    }

    private var webSettings: WebSettings? = null
    private var jsBridge: JsBridge? = null
    private var loginType: LoginType? = null


    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.login_activity_captcha, null, false)
        val viewId = R.id.lib_login_reg_captcha_wv
        val webView = view.findViewById<WebView>(viewId)
        // The exception names the missing view by its resource name.
        if (webView == null) {
            val resourceName = view.resources.getResourceName(viewId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return WebViewBinding(view as ConstraintLayout, webView)
    }

    override fun initExtras(bundle: Bundle?) {
        loginType = bundle?.getSerializable("intent_login_to_captcha_key") as LoginType?

        FLog.logErrorWithTag("","mSourceFromType-->$loginType")
    }

    override fun initView() {
        jsBridge = JsBridge().apply {
            captchaCallback = this@CaptchaActivity
        }

        // binding must be the WebViewBinding built by createBinding, or this cast throws
        // ClassCastException.
        webSettings = (binding as WebViewBinding).webView?.settings
        webSettings?.apply {
            useWideViewPort = true
            loadWithOverviewMode = true // 设置加载进来的页面自适应手机屏幕
            cacheMode = WebSettings.LOAD_NO_CACHE

        }
        (binding as WebViewBinding).webView?.webViewClient = InAppWebViewClient()
        webSettings?.javaScriptEnabled = true
        if (jsBridge ==null ){
            jsBridge = JsBridge().apply {
                captchaCallback = this@CaptchaActivity
            }
        }
        (binding as WebViewBinding).webView?.addJavascriptInterface(jsBridge!!, "zalneVan")

        (binding as WebViewBinding).webView?.loadUrl("file:///android_asset/lib_login_captcha.html")
    }




    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Back still posts a request, with a null entity, before the screen closes.
                EventBus.post(CaptchaLoginRequest(loginType, null))
            } catch (ex: Throwable) {
                if (AppGlobals.debug) {
                    ex.printStackTrace()
                }
            }

            ActivityStack.finishActivity(
                CaptchaActivity::class.java
            )

            overridePendingTransition(R.anim.anim_alpha_fade_in, R.anim.anim_alpha_fade_out)
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Called through JsBridge. Null, blank or unparsable JSON gives a null entity, and the request
     * is still posted and the activity still closes.
     */
    override fun onCaptchaData(json: String?) {

        try {
            EventBus.post(CaptchaLoginRequest(loginType, try {
                if (null == json || json.isBlank()) null
                else {
                    // PhoneInfoTypeToken supplies the Type that Gson parses into. A result that is
                    // not a CaptchaEntity fails the cast, and the inner catch also turns that into
                    // null.
                    val resultType: Type = PhoneInfoTypeToken().type
                    JsonUtils.gson().fromJson<Any>(json, resultType) as CaptchaEntity?
                }
            } catch (e: Exception){
                e.printStackTrace()
                null
            }))
        } catch (ex: Throwable) {
            if (AppGlobals.debug) {
                ex.printStackTrace()
            }
        }

        ActivityStack.finishActivity(
            CaptchaActivity::class.java
        )

        overridePendingTransition(R.anim.anim_alpha_fade_in, R.anim.anim_alpha_fade_out)

    }

}
