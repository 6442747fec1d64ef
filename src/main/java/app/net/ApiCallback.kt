package app.net

import app.net.error.ApiException
import app.net.error.ErrorType
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException

/**
 * Observer of a service call: the answer goes to onSuccess, a failure to onError as an
 * ApiException with its ErrorType.
 * - HTTP status outside 2xx: code = httpCode = the status, bizCode and message from the body's
 *   {"code", "message"} when it has them; EX_HTTP_TYPE.
 * - 2xx whose body is {"code" != 0, "message"}: thrown by ServiceFactory's converter with
 *   code = bizCode = the server's code; EX_SERVER_TYPE.
 * - no answer (IOException): code -1; EX_NETWORK_TYPE.
 * - anything else (an unreadable answer, a fault in the app): code -1; EX_INTERNAL_TYPE.
 */
abstract class ApiCallback<T : Any> : Observer<T> {

    abstract fun onSuccess(result: T)

    abstract fun onError(error: ApiException, type: ErrorType)

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        when (e) {
            is ApiException -> onError(e, ErrorType.EX_SERVER_TYPE)
            is HttpException -> {
                val status = e.code()
                var bizCode = 0
                var message = e.message()
                try {
                    val body = e.response()?.errorBody()?.string()
                    if (!body.isNullOrEmpty()) {
                        val json = JSONObject(body)
                        bizCode = json.optInt("code", 0)
                        message = json.optString("message", message)
                    }
                } catch (ignored: Exception) {
                }
                onError(ApiException(status, message, status, bizCode), ErrorType.EX_HTTP_TYPE)
            }
            is IOException -> onError(ApiException(-1, e.message ?: e.toString()), ErrorType.EX_NETWORK_TYPE)
            else -> onError(ApiException(-1, e.message ?: e.toString()), ErrorType.EX_INTERNAL_TYPE)
        }
    }

    override fun onComplete() {
    }
}
