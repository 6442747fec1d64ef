package app.common.core.config

/**
 * The server the app talks to. KiiBaseApplication sets baseUrl from getBaseUrl() at start;
 * relative service paths resolve against it.
 */
object ApiConfig {
    var baseUrl: String = ""
}
