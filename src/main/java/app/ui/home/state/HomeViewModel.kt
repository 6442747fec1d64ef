/*
 * Holds the home screen's LiveData for the user profile, tab analytics events and page state.
 * Outside callbacks write into them.
 */
package app.ui.home.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.model.UserProfile
import app.event.AnalyticsEvent
import app.ui.event.HomeState

class HomeViewModel : ViewModel() {

    /**
     * 用户信息变化
     */
    val profileData = MutableLiveData<UserProfile>()

    /**
     * Exposed as plain fields for Java callers, while Java reaches profileData through
     * getProfileData().
     */
    @JvmField
    val tabData = MutableLiveData<AnalyticsEvent>()

    /**
     * 页面状态
     */
    @JvmField
    val stateData = MutableLiveData<HomeState>()
}
