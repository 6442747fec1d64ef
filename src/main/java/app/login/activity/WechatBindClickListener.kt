/*
 * Starts a WeChat authorization request for binding when the shared WxApiHolder.wxApi exists and
 * reports WeChat as installed. Otherwise it shows a toast.
 */
package app.login.activity

import android.view.View
import app.core.click.DebouncedClickListener
import app.core.AppGlobals
import app.event.dispatch.WxApiHolder
import app.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth

internal class WechatBindClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        try {
            if (null != WxApiHolder.wxApi && WxApiHolder.wxApi!!.isWXAppInstalled) {
                val req = SendAuth.Req()
                // The request asks for the snsapi_userinfo scope and carries a fixed state value.
                req.scope = "snsapi_userinfo"
                req.state = "sample_wechat_bind"
                WxApiHolder.wxApi!!.sendReq(req)
            } else {
                ToastUtils.showCenterToast(
                    "您还未安装微信客户端！", null, 2
                )
            }
        } catch (ignored: Throwable) {
            if (AppGlobals.debug) {
                ignored.printStackTrace()
            }
        }
    }
}
