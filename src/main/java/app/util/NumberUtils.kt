package app.util

/**
 * Number parsing that gives a default instead of throwing.
 */
object NumberUtils {

    /** The decimal value of the trimmed text, or defValue when it is null or not an integer. */
    @JvmStatic
    @JvmOverloads
    fun parseInt(text: String?, defValue: Int = 0): Int = text?.trim()?.toIntOrNull() ?: defValue
}
