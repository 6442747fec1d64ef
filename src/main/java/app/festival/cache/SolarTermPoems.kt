/*
 * Maps each solar-term id from 10000 through 10023 to one short line of verse, 24 entries in all.
 * These ids are in the same range as the term index 10006 that FestivalResolver tests.
 */
package app.festival.cache

/**
 * [SolarTermPoems] 是一个包含二十四节气诗句的单例对象。
 * 该对象将节气 ID 映射到对应的诗句。
 */
object SolarTermPoems {
    /**
     * The val fixes only the reference: callers can still add or replace entries. A lookup for an
     * id outside the range returns null.
     */
    val poems: HashMap<Int, String> = hashMapOf(
            10000 to "小寒时处二三九，天寒地冻北风吼",
            10001 to "大寒逢春节，日后天渐暖",
            10002 to "万物复苏，一年之计在于春",
            10003 to "好雨知时节，当春乃发生",
            10004 to "冬虽过，倒春寒，万物复苏很艰难",
            10005 to "春分到，燕南飞",
            10006 to "清明时节雨纷纷",
            10007 to "时至暮春，柳絮飞落，杜鹃夜啼",
            10008 to "炎暑将临，雷雨增多",
            10009 to "夜莺啼绿柳，小满麦渐黄",
            10010 to "芒种时节送花神，青梅煮酒消疲劳",
            10011 to "夏至伏天到，白昼最长时",
            10012 to "盛夏始开端，芒果成熟时",
            10013 to "三伏酷暑天，滴雨似黄金",
            10014 to "秋老虎，之后天气逐渐凉爽",
            10015 to "处暑天不暑，炎热在中午",
            10016 to "白露秋分夜，一夜凉一夜",
            10017 to "秋分节到温度降，一场秋雨一场寒",
            10018 to "寒露时节天渐寒，保温保湿是关键",
            10019 to "霜降时节到，养生最重要",
            10020 to "冬季始开端，进补御严寒",
            10021 to "初雪带寒风，衣物要保暖",
            10022 to "北国风光，千里冰封，万里雪飘",
            10023 to "冬至时节到，家家吃水饺",
    )
}
