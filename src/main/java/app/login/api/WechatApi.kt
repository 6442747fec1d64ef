/*
 * Declares the WeChat endpoints: binding, marked AuthRequired and taking the account id as a query
 * parameter, and login, which carries no AuthRequired marker and returns an access token. Login
 * outcomes reach WechatLoginCallback as a code and message. Binding outcomes reach
 * WechatBindCallback with the raw ApiError and ErrorType.
 */
package app.login.api

import app.net.annotation.AuthRequired
import app.net.error.ApiError
import app.net.error.ErrorType
import app.net.account.model.AccountInfo as AccessToken
import app.user.model.WechatUserEntity
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

class WechatApi {
    interface WechatService {
        @AuthRequired
        @POST("https://user.app.example/api/bind/wechat")
        @FormUrlEncoded
        fun bindWechat(@Query("accountId") accountId: String?, @FieldMap params: Map<String, String>): Observable<WechatUserEntity>
        @POST("https://user.app.example/api/v2/login/wechat")
        @FormUrlEncoded
        fun loginWithWechat(@FieldMap params: Map<String, String>): Observable<AccessToken>
    }
    interface WechatLoginCallback {
        fun onError(code: Int, msg: String?)
        fun onSuccess(token: AccessToken)
    }
    interface WechatBindCallback {
        fun onError(e: ApiError, type: ErrorType)
        fun onSuccess(entity: WechatUserEntity)
    }
}
