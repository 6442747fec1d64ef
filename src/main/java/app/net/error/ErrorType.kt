package app.net.error

/**
 * Where a failed request went wrong.
 */
enum class ErrorType {
    /** No answer: no connection, unknown host, timeout. */
    EX_NETWORK_TYPE,
    /** The server answered with an HTTP status outside 2xx. */
    EX_HTTP_TYPE,
    /** The server answered 2xx with an error code in the body. */
    EX_SERVER_TYPE,
    /** The answer could not be read, or the app itself failed. */
    EX_INTERNAL_TYPE
}
