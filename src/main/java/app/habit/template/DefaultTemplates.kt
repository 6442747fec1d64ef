/*
 * Fills HabitTemplateRepository.defaultTemplates with twelve built-in habit templates, which
 * getTemplates falls back on when nothing usable is cached. Every entry uses the same weekly rule
 * covering all seven days, has habitStatus false, an icon key and a distinct habitModel from 1 to
 * 12 in list order. Each invoke appends to the shared list without clearing it. The repository's
 * init block is the caller shown, so the list holds these twelve once the repository is first
 * touched.
 */
package app.habit.template

import app.habit.model.HabitEntity.HabitItem
import app.habit.template.HabitTemplateRepository.defaultTemplates

/**
 * Declared as a function type so it can be run by writing DefaultTemplates(). The return type is
 * Any because invoke hands back whatever the last add returns.
 */
internal object DefaultTemplates : () -> Any {
    override fun invoke(): Any {

        // This is the only entry with more than one reminder and a daily total above 1.
        // splitToList on its reminder string yields four times, "09:00" through "16:00".
        defaultTemplates.add(HabitItem().apply {
            habitName = "每天8杯水"
            habitDesc = "多喝水，身体好。"
            // All twelve entries share this rule, and parseHabitConfig reads it into a RepeatRule.
            // If parsing fails there, the caller gets a default RepeatRule instead.
            habitRrule = "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1"
            habitRemindTime = "09:00,11:00,14:00,16:00"
            habitDailyTotal = 8
            // Icon keys are suffixes: getIconResId looks up "habit_icon_template_" plus this
            // value. The twelve keys equal the last twelve entries of habitKeys, in the same
            // order.
            habitIconId = "drink_water"
            habitModel = 1
            habitStatus = false
        })
        defaultTemplates.add(HabitItem().apply {
            habitName = "早起"
            habitDesc = "元气满满的一天开始了。"
            habitRrule = "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1"
            habitRemindTime = "07:00"
            habitDailyTotal = 1
            habitIconId = "get_up_early"
            habitModel = 2
            habitStatus = false
        })
        defaultTemplates.add(HabitItem().apply {
            habitName = "早睡"
            habitDesc = "放下一切，躺下睡觉。"
            habitRrule = "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1"
            habitRemindTime = "22:00"
            habitDailyTotal = 1
            habitIconId = "sleep_early"
            habitModel = 3
            habitStatus = false
        })
        defaultTemplates.add(HabitItem().apply {
            habitName = "吃早餐"
            habitDesc = "早餐按时吃，整天活力满。"
            habitRrule = "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1"
            habitRemindTime = "08:00"
            habitDailyTotal = 1
            habitIconId = "have_breakfast"
            habitModel = 4
            habitStatus = false
        })
        defaultTemplates.add(HabitItem().apply {
            habitName = "运动"
            habitDesc = "运动一下，保持健康。"
            habitRrule = "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1"
            habitRemindTime = "16:00"
            habitDailyTotal = 1
            habitIconId = "keep_sport"
            habitModel = 5
            habitStatus = false
        })
        defaultTemplates.add(HabitItem().apply {
            habitName = "不生气"
            habitDesc = "不要让他人的愚蠢气到你。"
            habitRrule = "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1"
            habitRemindTime = "09:00"
            habitDailyTotal = 1
            habitIconId = "quit_angry"
            habitModel = 6
            habitStatus = false
        })
        defaultTemplates.add(HabitItem().apply {
            habitName = "保持微笑"
            habitDesc = "会笑的人一般运气不会差。"
            habitRrule = "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1"
            habitRemindTime = "09:00"
            habitDailyTotal = 1
            habitIconId = "keep_smile"
            habitModel = 7
            habitStatus = false
        })
        defaultTemplates.add(HabitItem().apply {
            habitName = "吃水果"
            habitDesc = "补充维生素，身体更健康。"
            habitRrule = "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1"
            habitRemindTime = "12:00"
            habitDailyTotal = 1
            habitIconId = "eat_fruit"
            habitModel = 8
            habitStatus = false
        })
        defaultTemplates.add(HabitItem().apply {
            habitName = "阅读学习"
            habitDesc = "学无止尽，不进则退！"
            habitRrule = "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1"
            habitRemindTime = "20:00"
            habitDailyTotal = 1
            habitIconId = "reading_learning"
            habitModel = 9
            habitStatus = false
        })
        defaultTemplates.add(HabitItem().apply {
            habitName = "陪伴家人"
            habitDesc = "多关心身边最重要的人。"
            habitRrule = "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1"
            habitRemindTime = "16:00"
            habitDailyTotal = 1
            habitIconId = "accompany_family"
            habitModel = 10
            habitStatus = false
        })
        defaultTemplates.add(HabitItem().apply {
            habitName = "减肥"
            habitDesc = "动起来！衣服都穿不下啦。"
            habitRrule = "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1"
            habitRemindTime = "12:00"
            habitDailyTotal = 1
            habitIconId = "reduce_weight"
            habitModel = 11
            habitStatus = false
        })
        // Returns the result of the final add, which ArrayList reports as true. The repository's
        // init ignores this value.
        return defaultTemplates.add(HabitItem().apply {
            habitName = "戒零食"
            habitDesc = "远离垃圾食品，神清气爽。"
            habitRrule = "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1"
            habitRemindTime = "12:00"
            habitDailyTotal = 1
            habitIconId = "give_up_snacks"
            habitModel = 12
            habitStatus = false
        })
    }
}
