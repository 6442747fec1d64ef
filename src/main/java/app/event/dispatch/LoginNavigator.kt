/*
 * Checks whether an API error means the session is unauthorized, and opens the login screen; both
 * helpers keep no state of their own.
 */
package app.event.dispatch

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.login.api.UserInfoRepository
import app.core.AppGlobals
import app.net.error.ApiException
import app.util.ServiceUtil
import com.zalnevan.libLogin.ui.activity.LoginActivity

object LoginNavigator {

    var redirectUrl: String? = ""

    private val serviceLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        return@lazy UserInfoRepository()
    }

    /**
     * True only when the HTTP status is 401 and the business code is 10009; either one alone gives
     * false.
     */
    fun isUnauthorized(error: ApiException): Boolean {
        return 401 == error.httpCode && 10009 == error.bizCode
    }

    /**
     * 去登录
     */
    fun openLogin(activity: FragmentActivity?) {
        // A null activity does nothing; any failure while starting the screen is caught and
        // printed only when AppGlobals.debug is set.
        try {
            activity?.let {
                ServiceUtil.startActivity(
                    activity,
                    Intent(
                        activity,
                        LoginActivity::class.java
                    )
                )
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

}
