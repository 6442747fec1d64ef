/*
 * Handles both answers of a CommonDialog. Confirming finishes the current activity, unless it is
 * HomePageActivity or not a KiiBaseActivity, and then opens login from parentActivity. Cancelling
 * calls ActivityStack.popUntil with HomePageActivity.
 */
package app.nav

import androidx.fragment.app.FragmentActivity
import app.base.stack.ActivityStack
import app.event.dispatch.LoginNavigator
import app.ui.dialog.CommonDialog
import com.zalnevan.dotdrip.uipages.home.HomePageActivity
import com.dordenia.common.app.KiiBaseActivity

class NavigationCallback constructor(private val activity: FragmentActivity, private val parentActivity: FragmentActivity): CommonDialog.DialogListener {
    override fun onConfirm() {
        if(activity !is HomePageActivity && activity is KiiBaseActivity<*>) {
            ActivityStack.finishActivity(activity)
        }
        LoginNavigator.openLogin(parentActivity)
    }

    override fun onCancel() {
        ActivityStack.popUntil(HomePageActivity::class.java)
    }
}
