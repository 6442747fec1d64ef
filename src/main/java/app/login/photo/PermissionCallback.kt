package app.login.photo

/**
 * A fun interface, so callers can pass a lambda.
 */
fun interface PermissionCallback {
    fun onResult(result: PermissionResult)
}
