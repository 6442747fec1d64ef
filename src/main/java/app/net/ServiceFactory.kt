package app.net

import app.common.core.config.ApiConfig
import app.common.core.config.params.CommonParams
import app.net.account.AccountStore
import app.net.annotation.AuthRequired
import app.net.error.ApiException
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Invocation
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Makes the app's Retrofit services. Relative paths resolve against ApiConfig.baseUrl; absolute
 * ones keep their path but go to the scheme, host and port of ApiConfig.baseUrl too, so the one
 * setting behind it (R.string.server_base_url, read by the Application's getBaseUrl) names the
 * server of every request. Every request carries CommonParams.params (as form fields in a form
 * body, otherwise as query parameters); a method marked @AuthRequired also carries the
 * Authorization header of the account named by its accountId.
 */
object ServiceFactory {

    private val gson = Gson()

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(CommonParamsInterceptor())
            .addInterceptor(AuthInterceptor())
            .addInterceptor(ServerInterceptor())
            .build()
    }

    fun <T> create(service: Class<T>): T {
        return Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .client(client)
            .addConverterFactory(AnswerConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)
    }

    /** Sends every request to the server of ApiConfig.baseUrl. */
    private class ServerInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val server = ApiConfig.baseUrl.toHttpUrl()
            val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
            return chain.proceed(request.newBuilder().url(url).build())
        }
    }

    /** Adds CommonParams.params: to a form body as fields, to any other request as query parameters. */
    private class CommonParamsInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val params = CommonParams.params
            if (params.isEmpty()) return chain.proceed(request)
            val body = request.body
            if (body is FormBody) {
                val form = FormBody.Builder()
                for (i in 0 until body.size) form.addEncoded(body.encodedName(i), body.encodedValue(i))
                for ((key, value) in params) form.add(key, value)
                return chain.proceed(request.newBuilder().method(request.method, form.build()).build())
            }
            val url = request.url.newBuilder()
            for ((key, value) in params) url.addQueryParameter(key, value)
            return chain.proceed(request.newBuilder().url(url.build()).build())
        }
    }

    /**
     * For a method marked @AuthRequired, adds the Authorization header of the account whose id the
     * request sends as accountId (a query parameter or a form field).
     */
    private class AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val method = request.tag(Invocation::class.java)?.method()
            if (method == null || !method.isAnnotationPresent(AuthRequired::class.java)) return chain.proceed(request)
            var accountId = request.url.queryParameter("accountId")
            val body = request.body
            if (accountId == null && body is FormBody) {
                for (i in 0 until body.size) if (body.name(i) == "accountId") accountId = body.value(i)
            }
            val token = AccountStore.get(accountId) ?: return chain.proceed(request)
            return chain.proceed(request.newBuilder().header("Authorization", AccountStore.buildAuthParams(token)).build())
        }
    }

    /**
     * Reads an answer: a body {"code" != 0, "message"} is the server's error and is thrown as an
     * ApiException; otherwise a JSONObject is parsed by org.json and any other type by the next
     * converter (Gson).
     */
    private class AnswerConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
            val next: Converter<ResponseBody, Any>? =
                if (type == JSONObject::class.java) null else retrofit.nextResponseBodyConverter(this, type, annotations)
            return Converter<ResponseBody, Any> { value ->
                val contentType = value.contentType()
                val text = value.use { it.string() }
                val json = try { JSONObject(text) } catch (e: Exception) { null }
                if (json != null && json.has("code") && json.has("message") && json.optInt("code", 0) != 0) {
                    val code = json.optInt("code")
                    throw ApiException(code, json.optString("message"), 200, code)
                }
                if (next == null) json ?: JSONObject(text) else next.convert(text.toResponseBody(contentType))
            }
        }
    }
}
