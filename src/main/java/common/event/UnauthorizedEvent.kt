package common.event

import app.event.ReminderEvent
import app.net.error.ApiException
import org.json.JSONObject
import retrofit2.Response

/**
 * Posted on the EventBus when a sync request is answered with HTTP 401; error carries the status
 * and the server's code (bizCode 10009 = logged in elsewhere), for UserAccountManager.handleOfflineError.
 * It is the ReminderEvent that home listens for.
 */
class UnauthorizedEvent(error: ApiException) : ReminderEvent(error) {

    companion object {
        /** The event for a refused response: its status, and the {"code", "message"} of its body. */
        @JvmStatic
        fun from(response: Response<*>): UnauthorizedEvent {
            var bizCode = 0
            var message = response.message()
            try {
                val body = response.errorBody()?.string()
                if (!body.isNullOrEmpty()) {
                    val json = JSONObject(body)
                    bizCode = json.optInt("code", 0)
                    message = json.optString("message", message)
                }
            } catch (ignored: Exception) {
            }
            return UnauthorizedEvent(ApiException(response.code(), message, response.code(), bizCode))
        }
    }
}
