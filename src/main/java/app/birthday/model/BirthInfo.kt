/*
 * Serializable record of one person's birthday, open so that the sort classes can extend it. It
 * also carries section fields, which let an instance stand in as a list header. Zodiac and
 * constellation have private setters.
 */
package app.birthday.model

import java.io.Serializable

/**
 * 生日数据对象
 */
open class BirthInfo : Serializable {
    var birthId: String? = null

    /**
     * 姓名
     */
    var birthName: String? = ""

    /**
     * 姓名拼音
     */
    var birthPinYin: String? = ""

    /**
     * 拼音首字母
     */
    var birthFirstLetter: String? = ""

    /**
     * 关系
     */
    var birthRelation: String? = null

    /**
     * 生日日期
     */
    var birthDate: Long = 0

    var birthDiff: Int = 0

    /**
     * 是否农历
     */
    var isBirthLunar: Boolean = false

    /**
     * 性别
     */
    var birthGender: Int = 0

    /**
     * 头像
     */
    var birthAvatar: String? = null

    /**
     * 是否设置提醒
     */
    var alarm: Boolean = false

    /**
     * 是否忽略年份
     */
    var isBirthIgnoreYear: Boolean = false

    /**
     * 生肖
     */
    var birthZodiac: String? = ""
        /**
         * Only code inside BirthInfo can assign this.
         */
        private set

    /**
     * 星座
     */
    var birthConstellation: String? = ""
        private set

    private var color: Int = 0

    var isSection: Boolean = false
    var sectionTitle: String? = null
}
