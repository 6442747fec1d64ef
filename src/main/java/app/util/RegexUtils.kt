package app.util

import java.util.regex.Pattern

object RegexUtils {

    /** True when the whole input matches the regular expression; a null input never matches. */
    @JvmStatic
    fun matches(regex: String, input: CharSequence?): Boolean =
        input != null && Pattern.matches(regex, input)
}
