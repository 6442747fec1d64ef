/*
 * Pushes profile results into HomeViewModel.profileData: the user on success and null on failure,
 * so observers see a cleared profile. setValue requires that these callbacks run on the main
 * thread.
 */
package app.ui.home.state

import app.net.error.ApiException
import app.net.error.ErrorType
import app.account.model.UserProfile
import app.event.listener.ResultListener

class HomeStateCallback(val viewModel: HomeViewModel) : ResultListener {

    override fun onSuccess(user: UserProfile) {
        viewModel.profileData.value = user
    }

    override fun onFailure(error: ApiException, type: ErrorType) {
        viewModel.profileData.value = null
    }
}
