package app.net.annotation

/**
 * Marks a service method whose request carries the account token. ServiceFactory adds the
 * Authorization header for the account named by the request's accountId.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AuthRequired
