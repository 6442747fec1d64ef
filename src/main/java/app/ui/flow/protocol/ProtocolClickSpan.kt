/*
 * Clickable span that draws agreement text in a fixed color without an underline and, on tap,
 * opens the matching agreement page in WebViewActivity. Kind 0 opens the service agreement and
 * kind 1 the privacy agreement; any other kind does nothing on tap.
 */
package app.ui.flow.protocol

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.core.AppGlobals
import app.resource.ResourceUtils
import com.zalnevan.dotdrip.modules.webview.WebViewActivity
import zalnevan.calendar.R

class ProtocolClickSpan(val kind: Int) : ClickableSpan() {

    /**
     * Replaces the default link styling, so the text takes the fixed color and loses the
     * underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#1A7DC2")
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        if (kind == 0) {
            // The page is started from the application context, not the tapped widget's, and gets
            // a title string from resources.
            WebViewActivity.start(AppGlobals.application.applicationContext,
                "https://cdn.sample-host.example/todo/xieyi/user.html",
                ResourceUtils.getString2(R.string.web_title_protocol_service_agreement))
        } else if (kind == 1) {
            WebViewActivity.start(AppGlobals.application.applicationContext,
                "https://cdn.sample-host.example/todo/xieyi/privacy.html",
                ResourceUtils.getString2(R.string.web_title_protocol_privacy_agreement)
            )
        }
    }
}
