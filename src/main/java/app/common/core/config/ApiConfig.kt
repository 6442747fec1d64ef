package app.common.core.config

/**
 * Network settings supplied by the application at start.
 */
object ApiConfig {

    /**
     * Base URL of the app's server, from KiiBaseApplication.getBaseUrl.
     */
    var baseUrl: String = ""
}
