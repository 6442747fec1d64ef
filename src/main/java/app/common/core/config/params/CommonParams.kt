package app.common.core.config.params

/**
 * Parameters sent with every request, filled by KiiBaseApplication from getCommonParams().
 */
object CommonParams {
    val params: MutableMap<String, String> = LinkedHashMap()
}
