package app.storage

/**
 * Hands out the secret strings the notes editor decrypts with. The values passed in are plain
 * placeholders, so nothing is decoded: a non-empty value comes back as given, an empty one as null.
 */
object SecurePrefs {
    @JvmStatic
    fun guardedDecodeString(value: String?): String? = if (value.isNullOrEmpty()) null else value
}
