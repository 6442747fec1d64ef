package app.feedback

/**
 * Contact shown on the feedback screen; the Mine tab fills it from the global config.
 */
object ContactConfig {
    @JvmField
    var contactWechatNumber: String? = null
}
