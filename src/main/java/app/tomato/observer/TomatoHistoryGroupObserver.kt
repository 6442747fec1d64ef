/*
 * Groups pomodoro records by the local calendar day they started and builds a sectioned TomatoItem
 * list for TomatoHistoryActivity. Each day gets a section item titled with month and day, followed
 * by that day's items in input order. Day order follows the IntegerComparator on the TreeMap. The
 * list is set on the activity view model's records, while a null or empty input shows the list
 * state instead.
 */
package app.tomato.observer

import androidx.lifecycle.Observer
import app.cache.pomodoro.PomodoroEntity
import app.timer.model.TomatoItem
import app.tomato.player.IntegerComparator
import com.zalnevan.dotdrip.modules.tomato.activity.TomatoHistoryActivity
import app.core.AppGlobals
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TreeMap

/**
 * 番茄历史集合分组监听
 */
class TomatoHistoryGroupObserver(private val activity: TomatoHistoryActivity) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        val pomodoros: List<PomodoroEntity>? = o as List<PomodoroEntity>?
        if (pomodoros == null || pomodoros.isEmpty()) {
            TomatoHistoryActivity.showListState(activity)
            return
        }
        val tomatoItems: MutableList<TomatoItem> = ArrayList()
        val tomatoMaps: TreeMap<Int, ArrayList<TomatoItem>> = TreeMap(IntegerComparator.INSTANCE)
        for (pomodoro in pomodoros) {
            val item = TomatoItem()
            item.tomatoId = pomodoro._id
            // A missing title becomes an empty name.
            item.tomatoName = pomodoro.title ?: ""
            item.tomatoStartTime = pomodoro.startTime
            item.tomatoEndTime = pomodoro.endTime
            item.tomatoDuration = pomodoro.duration
            item.tomatoSection = false
            val instance = Calendar.getInstance()
            instance.timeInMillis = item.tomatoStartTime
            val year = instance[Calendar.YEAR]
            val month = instance[Calendar.MONTH]
            val day = instance[Calendar.DATE]
            // Calendar.MONTH is zero-based, hence the +1. Month index 2 and day 5 give year*10000
            // + 305, so the key's digits read as yyyyMMdd and there is one key per local day.
            val key = year * 10000 + (month + 1) * 100 + day
            if (tomatoMaps.containsKey(key)) {
                val tomatoList = tomatoMaps[key]
                tomatoList?.add(item)
            } else {
                val tomatoList: ArrayList<TomatoItem> = ArrayList<TomatoItem>()
                tomatoList.add(item)
                tomatoMaps[key] = tomatoList
            }
        }

        for ((key, value1) in tomatoMaps.entries) {
            val section: TomatoItem = TomatoItem()
            section.tomatoSection = true
            // 分组标题: yyyyMMdd 转为 "M月d日"
            var sectionTitle: String = key.toString()
            try {
                val format = SimpleDateFormat("yyyyMMdd")
                val date = format.parse(sectionTitle)
                val calendar = Calendar.getInstance()
                calendar.time = date
                val month = calendar[Calendar.MONTH]
                val day = calendar[Calendar.DATE]
                // A key ending in 0305 becomes "3月5日". If parsing fails, the section keeps the raw
                // digit key as its title.
                sectionTitle = (month + 1).toString() + "月" + day + "日"
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
            section.tomatoSectionTitle = sectionTitle
            tomatoItems.add(section)
            tomatoItems.addAll(value1)
        }
        activity.viewModel.records.value = tomatoItems
    }
}
