/*
 * Defines the fixed set of contact relation codes with their display labels, and looks up a label
 * by code.
 */
package app.birthday.blessing

object RelationTypes {

    /**
     * 联系人关系
     */
    val relationNames = arrayOf(
        RelationType.RELATION_FRIEND.type,
        RelationType.RELATION_FAMILY.type,
        RelationType.RELATION_SCHOOLMATE.type,
        RelationType.RELATION_COLLEAGUE.type,
        RelationType.RELATION_CUSTOMER.type,
        RelationType.RELATION_OTHER.type
    )

    /**
     * 联系人关系
     */
    enum class RelationType(val type: String, val desc: String) {
        /**
         * 朋友
         */
        RELATION_FRIEND("relation_0", "朋友"),

        /**
         * 亲人
         */
        RELATION_FAMILY("relation_1", "亲人"),

        /**
         * 同学
         */
        RELATION_SCHOOLMATE("relation_2", "同学"),

        /**
         * 同事
         */
        RELATION_COLLEAGUE("relation_3", "同事"),

        /**
         * 客户
         */
        RELATION_CUSTOMER("relation_4", "客户"),

        /**
         * 其他
         */
        RELATION_OTHER("relation_5", "其他")
    }

    @JvmStatic
    fun getRelationDesc(value: String?): String? {
        // Null, empty or unknown codes all give null; matching is exact and case-sensitive, by a
        // linear scan over the six entries.
        if (value == null || value.isEmpty()) return null
        for (relation in RelationType.values()) {
            if (relation.type == value) {
                return relation.desc
            }
        }
        return null
    }
}
