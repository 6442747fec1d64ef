/*
 * Reduces a string to the first letters of its characters' Hanyu Pinyin readings through pinyin4j,
 * in lowercase and without tones. Characters above code 128 are looked up, and all others are
 * copied unchanged.
 */
package app.birthday.text

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

/**
 * 将字符串中的汉字转换为拼音首字母
 * @suppress
 */

object PinyinInitials {

    /**
     * Shared by all calls; each call clears it first, so it holds the latest result until the next
     * call.
     */
    @JvmField
    var buffer: StringBuffer = StringBuffer()

    @JvmStatic
    fun toPinyinInitials(哈尔滨市人: String): String {
        buffer.setLength(0)
        val cs = 哈尔滨市人.toCharArray()
        // 创建转换对象，设置拼音输出格式，不带声调，转换为小写拼音
        val format = HanyuPinyinOutputFormat()
        format.caseType = HanyuPinyinCaseType.LOWERCASE
        format.toneType = HanyuPinyinToneType.WITHOUT_TONE

        var i = 0
        // An empty input skips the loop and returns the empty string.
        while (i <= cs.size - 1) {
            // 判断能否为汉字字符
            if (cs[i] > 128.toChar()) {
                try {
                    // 将汉字字符转换成拼音
                    val temp: Array<String>? = PinyinHelper.toHanyuPinyinStringArray(cs[i], format)
                    // When a character has several readings, only the first is used; a character
                    // with no reading becomes '#'.
                    if (temp != null && temp.isNotEmpty()) {
                        // 取出该汉字的拼音的首字母放到咱创建的StringBuffer对象里
                        buffer.append(temp[0][0])
                    } else {
                        buffer.append("#")
                    }
                } catch (e: Exception) {
                    // A conversion exception prints its trace and appends nothing, so that
                    // character is left out of the result.
                    e.printStackTrace()
                }

            } else {
                // 如果不是汉字字符，则直接将该字符放到StringBuffer里
                buffer.append(cs[i])
            }
            i++
        }
        return buffer.toString()
    }
}
