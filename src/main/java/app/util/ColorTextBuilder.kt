package app.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Builds one text from parts, each drawn in its own colour.
 */
class ColorTextBuilder {
    private val builder = SpannableStringBuilder()

    val text: CharSequence
        get() = builder

    fun append(part: String, color: Int): ColorTextBuilder {
        val start = builder.length
        builder.append(part)
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
