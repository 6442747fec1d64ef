package app.net.error

/**
 * A failed request. code is the HTTP status for an HTTP error and the server's code for a server
 * error; bizCode is the code the server put in the body (0 if none); httpCode is the HTTP status
 * (0 if there was no answer).
 */
class ApiException(
    val code: Int,
    override val message: String,
    val httpCode: Int = 0,
    val bizCode: Int = 0
) : Exception(message) {

    override fun toString(): String = "ApiException(code=$code, httpCode=$httpCode, bizCode=$bizCode, message=$message)"
}

typealias ApiError = ApiException
