/*
 * Declares two authenticated endpoints, one that revokes authorization using form fields and one
 * that logs out using only the account id. Each is paired with a callback interface that receives
 * the raw ApiError and ErrorType.
 */
package app.login.api

import app.net.annotation.AuthRequired
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.LogoutStatusEntity
import app.user.model.ResultStatusEntity
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

class LogoutApi {
    interface LogoutService {
        @POST("https://user.app.example/api/auth/revoke")
        @FormUrlEncoded
        @AuthRequired
        fun revokeAuth(@Query("accountId") accountId: String?, @FieldMap params: Map<String, String>): Observable<ResultStatusEntity>
        /**
         * Unlike revokeAuth, this call has no FormUrlEncoded annotation and no form body, so the
         * account id travels only in the query string.
         */
        @POST("https://user.app.example/api/logout")
        @AuthRequired
        fun logout(@Query("accountId") accountId: String?): Observable<LogoutStatusEntity>
    }
    interface LogoutCallback {
        fun onSuccess(entity: LogoutStatusEntity)
        fun onError(e: ApiError, type: ErrorType)
    }
    interface RevokeCallback {
        fun onSuccess(entity: ResultStatusEntity)
        fun onError(e: ApiError, type: ErrorType)
    }
}
