/*
 * Declares the comment endpoints as Retrofit calls that return RxJava Observables. One call
 * uploads an image as a multipart part; three post form fields to create a comment or list
 * comments. No request is sent until an Observable is subscribed. All callers share the single
 * instance that ServiceFactory builds.
 */
package app.feedback.api

import app.feedback.model.CommentListResult
import app.feedback.model.CommentResult
import app.feedback.model.ImageUploadResult
import app.net.ServiceFactory
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 评论
 */
interface CommentApi {

    // 上传评论图片
    @Multipart
    @POST("https://service.example/api/comment/images")
    fun uploadImages(@Part file: MultipartBody.Part): Observable<ImageUploadResult>

    // 创建评论
    @FormUrlEncoded
    @POST("https://service.example/api/comment/create")
    fun createComment(@FieldMap params: Map<String, String>): Observable<CommentResult>

    // 评论列表
    @FormUrlEncoded
    @POST("https://service.example/api/comment/list")
    fun listComments(@FieldMap params: Map<String, String>): Observable<CommentListResult>

    // 我的评论列表
    @FormUrlEncoded
    @POST("https://service.example/api/comment/mine")
    fun listMyComments(@FieldMap params: Map<String, String>): Observable<CommentListResult>

    /**
     * The first access builds the instance under a lock, so threads that race on first use get the
     * same object; later accesses reuse it.
     */
    companion object {
        val instance: CommentApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // Each @POST gives an absolute URL, which in Retrofit overrides any base URL the
            // factory sets.
            ServiceFactory.create(
                CommentApi::class.java
            )
        }
    }
}
