package app.common.core.config.params

/**
 * Parameters sent with every request, filled from KiiBaseApplication.getCommonParams.
 */
object CommonParams {

    val params: MutableMap<String, String> = LinkedHashMap()
}
