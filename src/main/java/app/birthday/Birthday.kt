/*
 * Models one birthday entry as a mutable record and adds alias properties that read the same
 * backing fields under other names. The aliases hold no state of their own. isLunar and
 * isIgnoreYear write straight through to lunar and ignoreYear, so a change made through either
 * name shows through the other. equals, hashCode and toString each cover all eighteen constructor
 * properties, so two entries with the same _id still differ when only sync or state differs.
 */
package app.birthday

import com.app.core.data.model.BaseModel

class Birthday(
    val _id: String,

    /**
     * 名称
     */
    var name: String?,
    /**
     * 描述
     */
    val desc: String?,
    /**
     * 生日图标
     */
    var icon: String?,
    /**
     * 性别
     */
    var gender: Int,
    /**
     * 生日时间
     */
    var birth: Long,
    /**
     * 是否忽略年份(无生年)
     */
    @get:JvmName("isIgnoreYear") var ignoreYear: Boolean,
    var rdate: String?,
    val exrdate: String?,
    /**
     * 时区
     */
    val timeZone: String?,
    /**
     * 电话号码
     */
    var phone: String?,
    /**
     * 提醒类型
     */
    var remindType: Int,
    /**
     * 与你的关系
     */
    var relation: String?,

    /**
     * 是否为农历日期
     */
    var lunar: Boolean,

    val alarmOpen: Boolean,

    val userId: String?,
    var sync: Int,
    val state: Int
) : BaseModel() {

    val id: String get() = _id
    val birthId: String get() = _id
    val birthDate: Long get() = birth
    val birthIcon: String? get() = icon
    val birthGender: Int get() = gender
    val tagRelationName: String? get() = relation
    val alarm: Boolean get() = alarmOpen
    /**
     * The setter is renamed on the JVM because the lunar property already generates setLunar,
     * which is also the default setter name for isLunar.
     */
    var isLunar: Boolean
        get() = lunar
        @JvmName("setIsLunar") set(value) { lunar = value }
    /**
     * ignoreYear's getter is already named isIgnoreYear on the JVM, and it generates
     * setIgnoreYear. Those are this property's default accessor names too, so both accessors here
     * take the Flag names.
     */
    var isIgnoreYear: Boolean
        @JvmName("ignoreYearFlag") get() = ignoreYear
        @JvmName("setIgnoreYearFlag") set(value) { ignoreYear = value }

    /**
     * Mutable fields such as name, birth and sync take part. Changing one after an instance is put
     * in a hash-based set, or used as a map key, leaves it filed under its old hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Birthday) return false

        if (_id != other._id) return false
        if (name != other.name) return false
        if (desc != other.desc) return false
        if (icon != other.icon) return false
        if (gender != other.gender) return false
        if (birth != other.birth) return false
        if (ignoreYear != other.ignoreYear) return false
        if (rdate != other.rdate) return false
        if (exrdate != other.exrdate) return false
        if (timeZone != other.timeZone) return false
        if (phone != other.phone) return false
        if (remindType != other.remindType) return false
        if (relation != other.relation) return false
        if (lunar != other.lunar) return false
        if (alarmOpen != other.alarmOpen) return false
        if (userId != other.userId) return false
        if (sync != other.sync) return false
        if (state != other.state) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31. Null strings add 0 and
     * booleans add 1 or 0; for example, _id "a" (hash 97) followed by a null name gives 31*97+0 =
     * 3007.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + gender
        result = 31 * result + birth.hashCode()
        result = 31 * result + if (ignoreYear) 1 else 0
        result = 31 * result + (rdate?.hashCode() ?: 0)
        result = 31 * result + (exrdate?.hashCode() ?: 0)
        result = 31 * result + (timeZone?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + remindType
        result = 31 * result + (relation?.hashCode() ?: 0)
        result = 31 * result + if (lunar) 1 else 0
        result = 31 * result + if (alarmOpen) 1 else 0
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + sync
        result = 31 * result + state
        return result
    }

    override fun toString(): String {
        return "Birthday(_id=$_id, name=$name, desc=$desc, icon=$icon, gender=$gender, birth=$birth, ignoreYear=$ignoreYear, rdate=$rdate, exrdate=$exrdate, timeZone=$timeZone, phone=$phone, remindType=$remindType, relation=$relation, lunar=$lunar, alarmOpen=$alarmOpen, userId=$userId, sync=$sync, state=$state)"
    }
}
