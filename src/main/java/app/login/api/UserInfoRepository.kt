/*
 * Fetches the current user's profile. fetchUserInfo builds UserInfoService and sends the value
 * AccountStore.buildAuthParams makes from the given token as the Authorization header. The request
 * runs on the io scheduler and the result is delivered on the Android main thread.
 * UserInfoObserver reduces any ApiError to its code and message before calling UserInfoCallback.
 */
package app.login.api

import app.account.model.UserProfile
import app.net.ApiCallback
import app.net.ServiceFactory
import app.net.error.ApiError
import app.net.error.ErrorType
import app.net.account.AccountStore
import app.net.account.model.AccountInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Header
import retrofit2.http.POST

class UserInfoRepository {
    interface UserInfoService {
        @POST("https://user.app.example/api/user")
        fun fetchUser(@Header("Authorization") authorization: String): Observable<UserProfile>
    }
    interface UserInfoCallback {
        fun onError(code: Int, msg: String?)
        fun onSuccess(profile: UserProfile)
    }
    internal class UserInfoObserver(private val callback: UserInfoCallback?) : ApiCallback<UserProfile>() {
        override fun onError(e: ApiError, type: ErrorType) {
            callback?.onError(e.code, e.message)
        }

        override fun onSuccess(result: UserProfile) {
            callback?.onSuccess(result)
        }
    }
    /**
     * Returns at once. A null callback still sends the request but discards the outcome.
     */
    fun fetchUserInfo(token: AccountInfo, callback: UserInfoCallback?) {
        val observer = UserInfoObserver(callback)
        ServiceFactory
            .create(UserInfoService::class.java)
            .fetchUser(AccountStore.buildAuthParams(token))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
