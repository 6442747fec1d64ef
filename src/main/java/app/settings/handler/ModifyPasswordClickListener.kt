/*
 * Click handler on the account safety screen that opens ModifyPwdActivity, using the held activity
 * as the launch context for ServiceUtil.startActivity.
 */
package app.settings.handler

import android.content.Intent
import android.view.View
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.setting.activity.SettingsAccountSafetyActivity
import com.zalnevan.libLogin.ui.activity.ModifyPwdActivity

class ModifyPasswordClickListener(val activity: SettingsAccountSafetyActivity) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        if (activity != null) {
            try {
                val intent = Intent(activity, ModifyPwdActivity::class.java)
                ServiceUtil.startActivity(activity, intent)
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
    }

}
