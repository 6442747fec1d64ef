/*
 * Declares the authenticated phone-binding endpoint, which takes the account id as a query
 * parameter plus form fields, and the callback that receives its result with the raw ApiError and
 * ErrorType.
 */
package app.login.api

import app.net.annotation.AuthRequired
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.ResultStatusEntity
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

class BindPhoneApi {
    interface BindPhoneService {
        /**
         * Retrofit leaves the accountId query parameter out of the URL when it is null.
         */
        @AuthRequired
        @POST("https://user.app.example/api/bind/phone")
        @FormUrlEncoded
        fun bindPhone(@Query("accountId") accountId: String?, @FieldMap params: Map<String, String>): Observable<ResultStatusEntity>
    }
    interface BindPhoneCallback {
        fun onError(e: ApiError, type: ErrorType)
        fun onSuccess(entity: ResultStatusEntity)
    }
}
