/*
 * Holds one process-wide WeChat SDK API handle, which is null until something assigns it.
 */
package app.event.dispatch

import com.tencent.mm.opensdk.openapi.IWXAPI

object WxApiHolder {

    var wxApi: IWXAPI? = null

}
