/*
 * Routes profile load results to HomeMineFragment. On success, it updates the profile UI only
 * while the fragment is added, so a detached fragment is left untouched. On failure, it only logs
 * the error code under the fragment's tag.
 */
package app.ui.mine.callback

import app.net.error.ApiException
import app.net.error.ErrorType
import app.account.model.UserProfile
import app.event.listener.ResultListener
import app.log.Logger
import com.zalnevan.dotdrip.uipages.mine.HomeMineFragment

class MineProfileCallback(val fragment: HomeMineFragment) : ResultListener {

    override fun onSuccess(user: UserProfile) {
        if(fragment.isAdded){
            fragment.updateProfileUi(user)
        }
    }

    override fun onFailure(error: ApiException, type: ErrorType) {
        Logger.logErrorWithTag(fragment.TAG, "onAccountProfileFailed code-->${error.code}")
    }
}
