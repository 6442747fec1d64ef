/*
 * Click handler on the settings main entry screen that opens the account safety screen, using the
 * held activity as the launch context for ServiceUtil.startActivity.
 */
package app.settings.click

import android.content.Intent
import android.view.View
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.setting.SettingsMainEntryActivity
import com.zalnevan.dotdrip.modules.setting.activity.SettingsAccountSafetyActivity

class AccountSafetyClickListener(val activity: SettingsMainEntryActivity) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        if (activity != null) {
            try {
                val intent = Intent(activity, SettingsAccountSafetyActivity::class.java)
                ServiceUtil.startActivity(activity, intent)
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
    }

}
