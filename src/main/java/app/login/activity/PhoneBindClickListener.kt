/*
 * Opens PhoneBindActivity from UserInfoActivity and passes the activity's userId under the
 * "USER_ID_KEY" extra.
 */
package app.login.activity

import android.content.Intent
import android.view.View
import app.core.click.DebouncedClickListener
import app.util.ServiceUtil
import com.zalnevan.libLogin.ui.activity.PhoneBindActivity
import com.zalnevan.libLogin.ui.activity.UserInfoActivity

internal class PhoneBindClickListener(private val activity: UserInfoActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        val userId = activity.userId
        activity.let {
            // putExtra returns the same Intent, so run yields the very intent that
            // ServiceUtil.startActivity receives.
            ServiceUtil.startActivity(it, Intent(it, PhoneBindActivity::class.java).run {
                putExtra(
                    "USER_ID_KEY", userId
                )
            })
        }
    }
}
