/*
 * Represents one festival definition: month and day, a lunar code, a year range, a priority and
 * display texts. type is the only property that can change after construction. isLunar turns the
 * integer lunar code into a Boolean, and equals and hashCode compare all thirteen constructor
 * properties by value.
 */
package app.festival

import com.app.core.data.model.BaseModel

class Festival(

    /**
     * 节日 id
     */
    val festivalId: String,
    /**
     * 月
     */
    val month: Int,
    /**
     * 日
     */
    val date: Int,
    /**
     * 日期类型, 1 表示农历
     */
    val lunar: Int,
    /**
     * 节日名称
     */
    val name: String?,
    /**
     * 节日名称-短格式
     */
    val shortName: String?,
    /**
     * 节日开始年份
     */
    val startYear: Int,
    /**
     * 节日结束年份
     */
    val endYear: Int,
    /**
     * 节日优先级
     */
    val priority: Int,
    /**
     * 节日来源
     */
    val fw: String?,
    /**
     * 节日描述
     */
    val desc: String?,
    /**
     * 节日的url
     */
    val url: String?,
    /**
     * 节日类别
     */
    var type: Int
) : BaseModel() {
    /**
     * Only the exact value 1 counts as lunar; 0, 2 or a negative code all read as false.
     */
    val isLunar: Boolean get() = lunar == 1

    /**
     * type is a var and takes part here, so reassigning it changes both the equality and the hash
     * of an instance already stored in a hash-based collection.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Festival) return false

        if (festivalId != other.festivalId) return false
        if (month != other.month) return false
        if (date != other.date) return false
        if (lunar != other.lunar) return false
        if (name != other.name) return false
        if (shortName != other.shortName) return false
        if (startYear != other.startYear) return false
        if (endYear != other.endYear) return false
        if (priority != other.priority) return false
        if (fw != other.fw) return false
        if (desc != other.desc) return false
        if (url != other.url) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Int fields are added as they are and null strings add 0, so a festival whose texts are all
     * null hashes from its id and numbers alone.
     */
    override fun hashCode(): Int {
        var result = festivalId.hashCode()
        result = 31 * result + month
        result = 31 * result + date
        result = 31 * result + lunar
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (shortName?.hashCode() ?: 0)
        result = 31 * result + startYear
        result = 31 * result + endYear
        result = 31 * result + priority
        result = 31 * result + (fw?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "Festival(festivalId=$festivalId, month=$month, date=$date, lunar=$lunar, name=$name, shortName=$shortName, startYear=$startYear, endYear=$endYear, priority=$priority, fw=$fw, desc=$desc, url=$url, type=$type)"
    }
}
