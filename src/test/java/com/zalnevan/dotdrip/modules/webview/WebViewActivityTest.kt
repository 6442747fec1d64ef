/*
 * Checks that a click on ProtocolClickSpan of kind 0 or 1 starts WebViewActivity. It then checks
 * that the activity built from that intent loads the matching path on the port of the server
 * StandInServer runs, and shows the title expected for that kind. Last, it fetches the privacy
 * page over plain HTTP from the same server.
 */
package com.zalnevan.dotdrip.modules.webview

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.ui.flow.protocol.ProtocolClickSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zalnevan.calendar.R
import zalnevan.calendar.StandInServer

/**
 * The consent dialog's links open the in-app web page, which loads the page from the server
 * stand-in whatever host the link names.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server process and free
     * port; constructing StandInServer already points ApiConfig.baseUrl at it.
     */
    private val server = StandInServer()

    @After
    fun stop() = server.close()

    @Test
    fun agreementLinksOpenTheirPagesFromTheServer() {
        val pages = listOf(0 to "/todo/xieyi/user.html", 1 to "/todo/xieyi/privacy.html")
        for ((kind, path) in pages) {
            ProtocolClickSpan(kind).onClick(View(RuntimeEnvironment.getApplication()))
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            val webView = web.findViewById<WebView>(R.id.web_view_web_view)!!
            assertEquals("http://localhost:${server.port}$path", shadowOf(webView).lastLoadedUrl)
            assertEquals(if (kind == 0) "服务协议" else "隐私政策",
                web.findViewById<TextView>(R.id.web_view_title_text)!!.text.toString())
        }
        // the page itself is served by the stand-in
        val page = java.net.URL("http://localhost:${server.port}/todo/xieyi/privacy.html").readText()
        assertTrue(page.contains("隐私政策"))
    }
}
