/*
 * Groups the Retrofit definitions of the three profile-edit endpoints with the callback interfaces
 * their observers forward to. Every endpoint is a POST to an absolute URL, marked AuthRequired,
 * with accountId as a query parameter. Nickname and gender send a form-encoded field map, while
 * the avatar sends one multipart part. Each endpoint returns an RxJava Observable; the nickname
 * and gender handlers subscribe to it on IO, through an observer wrapping the matching callback.
 */
package app.login.api

import app.net.annotation.AuthRequired
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.ImageEntity
import app.user.model.ResultStatusEntity
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 用户信息接口
 *
 * 昵称、性别、头像三组接口的定义与回调类型。
 */
class UserInfoContract {

    /** 用户信息修改接口 */
    interface UserInfoService {
        /** 昵称修改 */
        @FormUrlEncoded
        @AuthRequired
        @POST("https://user.app.example/api/nickname")
        fun updateNickname(
            @Query("accountId") accountId: String,
            @FieldMap params: Map<String, String>
        ): Observable<ResultStatusEntity>

        /** 头像上传（multipart） */
        @AuthRequired
        @Multipart
        @POST("https://user.app.example/api/avatar")
        fun uploadAvatar(
            @Query("accountId") accountId: String,
            @Part part: MultipartBody.Part
        ): Observable<ImageEntity>

        /** 性别修改 */
        @FormUrlEncoded
        @AuthRequired
        @POST("https://user.app.example/api/gender")
        fun updateGender(
            @Query("accountId") accountId: String,
            @FieldMap params: Map<String, Int>
        ): Observable<ResultStatusEntity>
    }

    // ==================== 昵称 ====================

    /** 昵称更新 API 回调接口 */
    interface NicknameCallback {
        /**
         * The nickname is the value NicknameObserver was built with, so the implementor can store
         * the submitted text in the cached profile.
         */
        fun onSuccess(result: ResultStatusEntity, nickname: String?)
        fun onError(e: ApiError, type: ErrorType)
    }

    // ==================== 性别 ====================

    /** 性别更新 API 回调接口 */
    interface GenderCallback {
        /**
         * No gender is passed here; GenderUpdateCallback keeps the chosen value itself.
         */
        fun onSuccess(result: ResultStatusEntity)
        fun onError(e: ApiError, type: ErrorType)
    }

    // ==================== 头像 ====================

    /** 头像上传 API 回调接口 */
    interface AvatarCallback {
        fun onSuccess(result: ImageEntity)
        fun onError(e: ApiError, type: ErrorType)
    }
}
