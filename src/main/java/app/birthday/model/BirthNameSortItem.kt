/*
 * Adds name ordering to a birthday record. computePinYin builds an uppercase, toneless pinyin key
 * from birthName and stores it in birthPinYin. computeFirstLetter reduces that key to one letter
 * from A to Z, or to "#". compareTo puts "#" names last and otherwise orders names by the key,
 * ignoring case. Each call recomputes from birthName, so the stored fields hold only the latest
 * result.
 */
package app.birthday.model

import app.birthday.text.PinyinInitials
import app.core.AppGlobals
import java.util.Locale
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination
import java.util.regex.Pattern

class BirthNameSortItem : BirthInfo(), Comparable<BirthNameSortItem> {
    /**
     * 姓名转化为拼音
     */
    fun computePinYin(): String {
        // Walks the name one char at a time and skips whitespace. A CJK ideograph (U+4E00 to
        // U+9FA5) at index 0 adds what PinyinInitials returns, and later ones add their first
        // pinyin4j reading. A non-CJK char at index 0 ends the walk. Examples: "Tom" gives "T" and
        // "3李" gives "#". Non-CJK chars after index 0 are dropped.
        val name = birthName ?: ""
        val format = HanyuPinyinOutputFormat()
        format.caseType = HanyuPinyinCaseType.UPPERCASE
        format.toneType = HanyuPinyinToneType.WITHOUT_TONE
        val chars = name.toCharArray()
        val sb = StringBuilder()
        var i = 0
        // For an empty or null name, n is -1, the loop never runs and the key is "".
        val n = chars.size - 1
        while (i <= n) {
            val aChar = chars[i]
            // The index checks below use the position in the name. In " Tom", the leading space
            // means no char is at index 0, so every letter is dropped and the key is "".
            if (Character.isWhitespace(aChar)) {
                i++
                continue
            }
            if (Pattern.compile("[\\u4e00-\\u9fa5]+").matcher(aChar.toString())
                            .matches()) {
                //是中文 转为拼音
                var pinYin: String
                try {
                    pinYin =
                            if (i == 0) PinyinInitials.toPinyinInitials(aChar.toString())
                            else {
                                val pinYinArray = PinyinHelper.toHanyuPinyinStringArray(aChar, format)
                                // The first call only checks that a reading exists; the second
                                // call takes the first reading, or "" when there is none.
                                if (pinYinArray != null && pinYinArray.isNotEmpty()) PinyinHelper.toHanyuPinyinStringArray(
                                        aChar,
                                        format)[0] else ""
                            }
                    sb.append(pinYin)
                } catch (ex: BadHanyuPinyinOutputFormatCombination) {
                    ex.printStackTrace()
                    sb.append("")
                }
            } else if (i == 0) {
                // The check runs on a single char, so it passes only for one ASCII letter.
                if (Pattern.compile("^[a-zA-Z]*").matcher(aChar.toString())
                                .matches()) {
                    birthPinYin = aChar.toString().uppercase(Locale.ENGLISH)
                    return birthPinYin ?: ""
                } else {
                    birthPinYin = "#"
                    return birthPinYin ?: ""
                }
            }
            i++
        }
        birthPinYin = sb.toString()
        return birthPinYin ?: ""
    }

    /**
     * 名字拼音首字母
     */
    fun computeFirstLetter(): String? {
        // computePinYin runs again at each use here, overwriting birthPinYin each time. An empty
        // key gives "". A key such as "TOM" gives "T". A first char outside A to Z, after
        // uppercasing in the default locale, gives "#".
        try {
            if (computePinYin().isEmpty()) {
                birthFirstLetter = ""
                return birthFirstLetter
            }
            if (computePinYin().length > 1) {
                birthFirstLetter = computePinYin().substring(0, 1).uppercase(Locale.getDefault())
            } else {
                birthFirstLetter = computePinYin().uppercase(Locale.getDefault())
            }
            if (!Pattern.compile("[A-Z]").matcher(birthFirstLetter).matches()) {
                birthFirstLetter = "#"
                return birthFirstLetter
            }
        } catch (e: Throwable) {
            // Errors are printed only in debug builds; either way, the method returns whatever
            // birthFirstLetter last held.
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        return birthFirstLetter
    }

    /**
     * Both first letters are recomputed on every comparison. "3李" against "Tom" returns 1, so "3李"
     * sorts after it. "Tom" against "Tina" returns 0, because both keys are "T".
     */
    override fun compareTo(other: BirthNameSortItem): Int {
        //姓名排序
        return when {
            this.computeFirstLetter() == "#" && other.computeFirstLetter() != "#" -> {
                //#放到结尾
                1
            }
            this.computeFirstLetter() != "#" && other.computeFirstLetter() == "#" -> {
                //#放到结尾
                -1
            }
            else -> {
                computePinYin().compareTo(other.computePinYin(), ignoreCase = true)
            }
        }
    }

}
