/*
 * Click handler on the account safety screen that calls UserAccountManager.openUserInfo for the
 * current account.
 */
package app.settings.handler

import android.view.View
import app.account.UserAccountManager
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.setting.activity.SettingsAccountSafetyActivity

class LogoutClickListener(val activity: SettingsAccountSafetyActivity) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        // The account id is read at click time, not when the listener is built.
        UserAccountManager.openUserInfo(activity, UserAccountManager.getCurrentAccountId())
    }

}
