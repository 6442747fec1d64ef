/*
 * Fills the detail screen's progress bar and four counters from ScheduleStats; the bar uses
 * formatPercent of completed over scheduled days.
 */
package app.habit.edit.listener

import androidx.lifecycle.Observer
import app.ui.binding.HabitProgressBinding
import app.habit.model.ScheduleStats
import app.habit.template.HabitTemplateRepository
import com.zalnevan.dotdrip.modules.habit.activity.HabitDetailActivity

/**
 * 习惯统计进度条观察器
 *
 * 监听习惯统计数据，更新进度条显示和统计数字
 */
class HabitDetailStatsObserver(
    private val activity: HabitDetailActivity
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        // A null value becomes a default ScheduleStats, so the views show its default counts
        // instead of keeping old ones.
        val stats = t as ScheduleStats? ?: ScheduleStats()

        // 计算完成百分比
        val progressPercent = HabitTemplateRepository.formatPercent(
            stats.currentHasCompleteDays,
            stats.currentScheduleTotal
        )

        // 更新进度条
        val binding = activity.binding as HabitProgressBinding
        // formatPercent returns text, and any text toIntOrNull cannot read as a whole number, such
        // as one with a decimal point, sets the bar to 0.
        binding.progressView.progressValue = progressPercent.toIntOrNull() ?: 0

        // 更新统计数字标签
        binding.fourthLabel.text = stats.currentScheduleTotal.toString() // 计划天数
        binding.secondLabel.text = stats.currentHasCompleteDays.toString() // 完成天数
        binding.thirdLabel.text = stats.currentHasMissDays.toString() // 缺卡天数
        binding.firstLabel.text = stats.currentContinueClockInDays.toString() // 当前连续天数
    }
}
