/*
 * Bottom-sheet picker for how often an item repeats. It edits the public config RepeatRule in
 * place while the user taps the six frequency rows or the week selector, and returns that same
 * object through PickerListener when the complete view is tapped. createBinding inflates the
 * layout into an AgendaDetailBinding. setupViews wires the rows, seeds the week selector and
 * customWeeks from config, and draws the check marks. customWeeks tells the workday preset apart
 * from a plain weekly choice, since both use the weekly frequency, and updateCheckIcons reads
 * frequency and customWeeks to decide which row shows the selected hook.
 */
package agenda.remind.picker

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import app.repeat.RepeatFrequency
import app.repeat.RepeatRule
import app.ui.binding.AgendaDetailBinding
import app.util.getScreenWidth
import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaWeekSelector
import zalnevan.calendar.R

class RepeatPickerDialog : BaseDialogFragment<AgendaDetailBinding>() {
  /** 重复编辑器 */
  var config = RepeatRule()
  /** 当前是否选中了每个工作日 */
  private var customWeeks = false
  private var pickerListener: PickerListener? = null

  interface PickerListener {
    fun onPicked(rule: RepeatRule)
  }

  /**
   * The dialog spans the full screen width and is shown at the bottom with the picker window
   * animation.
   */
  override fun getDialogWidth(): Int {
    return getScreenWidth()
  }

  override fun getWindowAnimations(): Int = R.style.PickerWindowAnimation

  override fun getGravity(): Int = Gravity.BOTTOM

  override fun createBinding(
      inflater: LayoutInflater,
      container: ViewGroup?,
      attachToParent: Boolean
  ): AgendaDetailBinding {
    val root = inflater.inflate(R.layout.agenda_edit_repeat_picker, container, false)
    if (attachToParent) {
      // A true attachToParent with a null container throws at the !!; otherwise the root is
      // inflated unattached and added here.
      container!!.addView(root)
    }
    // 按顺序查找子View，缺失时抛出带资源名的异常
    fun <T : View> findRequired(id: Int): T =
        root.findViewById<T>(id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(id))
    val everyDayStateView = findRequired<ImageView>(R.id.aeri_item_every_day_state_view)
    val everyDayTitleView = findRequired<TextView>(R.id.aeri_item_every_day_title_view)
    val everyMonthStateView = findRequired<ImageView>(R.id.aeri_item_every_month_state_view)
    val everyMonthTitleView = findRequired<TextView>(R.id.aeri_item_every_month_title_view)
    val everyWeekSelector = findRequired<AgendaWeekSelector>(R.id.aeri_item_every_week_selector)
    val everyWeekStateView = findRequired<ImageView>(R.id.aeri_item_every_week_state_view)
    val everyWeekTitleView = findRequired<TextView>(R.id.aeri_item_every_week_title_view)
    val everyWorkdayStateView = findRequired<ImageView>(R.id.aeri_item_every_workday_state_view)
    val everyWorkdayTitleView = findRequired<TextView>(R.id.aeri_item_every_workday_title_view)
    val everyYearStateView = findRequired<ImageView>(R.id.aeri_item_every_year_state_view)
    val everyYearTitleView = findRequired<TextView>(R.id.aeri_item_every_year_title_view)
    val neverStateView = findRequired<ImageView>(R.id.aeri_item_never_state_view)
    val neverTitleView = findRequired<TextView>(R.id.aeri_item_never_title_view)
    val everyDayItem = findRequired<ConstraintLayout>(R.id.aeri_repeat_item_every_day)
    val everyMonthItem = findRequired<ConstraintLayout>(R.id.aeri_repeat_item_every_month)
    val everyWeekItem = findRequired<ConstraintLayout>(R.id.aeri_repeat_item_every_week)
    val everyWorkdayItem = findRequired<ConstraintLayout>(R.id.aeri_repeat_item_every_workday)
    val everyYearItem = findRequired<ConstraintLayout>(R.id.aeri_repeat_item_every_year)
    val neverItem = findRequired<ConstraintLayout>(R.id.aeri_repeat_item_never)
    val cancelView = findRequired<ImageView>(R.id.aerp_cancel_view)
    val completeView = findRequired<TextView>(R.id.aerp_complete_view)
    val itemContainer = findRequired<LinearLayout>(R.id.aerp_repeat_item_container)
    val titleBarLayout = findRequired<RelativeLayout>(R.id.aerp_title_bar_layout)
    val titleDividerView = findRequired<View>(R.id.aerp_title_divider_view)
    val titleView = findRequired<TextView>(R.id.aerp_title_view)
    // The arguments follow the binding constructor's positional order; the cast throws if the
    // layout root is not a ConstraintLayout.
    return AgendaDetailBinding(
        root as ConstraintLayout,
        everyDayStateView,
        everyDayTitleView,
        everyMonthStateView,
        everyMonthTitleView,
        everyWeekSelector,
        everyWeekStateView,
        everyWeekTitleView,
        everyWorkdayStateView,
        everyWorkdayTitleView,
        everyYearStateView,
        everyYearTitleView,
        neverStateView,
        neverTitleView,
        everyDayItem,
        everyMonthItem,
        everyWeekItem,
        everyWorkdayItem,
        everyYearItem,
        neverItem,
        cancelView,
        completeView,
        itemContainer,
        titleBarLayout,
        titleDividerView,
        titleView)
  }

  override fun setupViews(savedInstanceState: Bundle?) {
    // Without a context, no click handlers are attached and the check marks are not drawn.
    if (context == null) return
    // 关闭icon
    binding.closeIcon.setOnClickListener(
        object : DebouncedClickListener() {
          override fun onDebouncedClick(v: View) {
            dismissSafely()
          }
        })
    // 完成
    binding.title.setOnClickListener(
        object : DebouncedClickListener() {
          override fun onDebouncedClick(v: View) {
            // 保存结果
            if (config.frequency == RepeatFrequency.REPEAT_FREQ_WEEKLY && !customWeeks) {
              // 加到每周
              val selectWeeks = binding.weekSelector.getCurrentSelectWeeks()
              // Cleared first so that days deselected in the selector disappear; an empty
              // selection leaves weekdays empty while the frequency stays weekly.
              config.weekdays.clear()
              if (selectWeeks.isNotEmpty()) {
                config.weekdays.addAll(selectWeeks)
              }
            }
            // The listener receives config itself, the object this dialog edited; with a null
            // listener, complete only dismisses.
            pickerListener?.onPicked(config)
            dismissSafely()
          }
        })
    // 从不
    binding.sixthPanel.setOnClickListener(
        object : DebouncedClickListener() {
          override fun onDebouncedClick(v: View) {
            config.frequency = RepeatFrequency.REPEAT_FREQ_NEVER
            // Rows other than weekly and workday wipe both weekdays and the selector's marks, so
            // switching back to weekly starts from whatever the selector then holds.
            config.weekdays.clear()
            binding.weekSelector.setCurrentSelectWeeks(null)
            updateCheckIcons()
          }
        })

    // 每天
    binding.firstPanel.setOnClickListener(
        object : DebouncedClickListener() {
          override fun onDebouncedClick(v: View) {
            config.frequency = RepeatFrequency.REPEAT_FREQ_DAILY
            config.weekdays.clear()
            binding.weekSelector.setCurrentSelectWeeks(null)
            updateCheckIcons()
          }
        })
    // 每个工作日
    binding.fourthPanel.setOnClickListener(
        object : DebouncedClickListener() {
          override fun onDebouncedClick(v: View) {
            // 每个工作日不提供选择周的功能，只能一周中的具体几天
            config.frequency = RepeatFrequency.REPEAT_FREQ_WEEKLY
            config.weekdays.clear()
            config.weekdays.add(2)
            config.weekdays.add(3)
            config.weekdays.add(4)
            config.weekdays.add(5)
            config.weekdays.add(6)
            customWeeks = true
            binding.weekSelector.setCurrentSelectWeeks(null)
            updateCheckIcons()
          }
        })
    // 每周
    binding.thirdPanel.setOnClickListener(
        object : DebouncedClickListener() {
          override fun onDebouncedClick(v: View) {
            // Leaves weekdays and the selector as they are; the saved days are read from the
            // selector when complete is tapped. For example, after the workday row, the selector's
            // contents then replace the 2 to 6 left in weekdays.
            config.frequency = RepeatFrequency.REPEAT_FREQ_WEEKLY
            customWeeks = false
            updateCheckIcons()
          }
        })
    // 每月
    binding.secondPanel.setOnClickListener(
        object : DebouncedClickListener() {
          override fun onDebouncedClick(v: View) {
            config.frequency = RepeatFrequency.REPEAT_FREQ_MONTHLY
            config.weekdays.clear()
            binding.weekSelector.setCurrentSelectWeeks(null)
            updateCheckIcons()
          }
        })
    // 每年
    binding.fifthPanel.setOnClickListener(
        object : DebouncedClickListener() {
          override fun onDebouncedClick(v: View) {
            config.frequency = RepeatFrequency.REPEAT_FREQ_YEARLY
            config.weekdays.clear()
            binding.weekSelector.setCurrentSelectWeeks(null)
            updateCheckIcons()
          }
        })

    binding.weekSelector.setOnWeekSelectListener(
        object : AgendaWeekSelector.OnWeekSelectListener {
          // The parameter shadows the field, so the field is reached through
          // this@RepeatPickerDialog. A false argument changes nothing, and a true one switches to
          // the plain weekly row.
          override fun onWeekSelected(customWeeks: Boolean) {
            // 周选择
            if (!customWeeks) return
            // 自定义了星期
            config.frequency = RepeatFrequency.REPEAT_FREQ_WEEKLY
            this@RepeatPickerDialog.customWeeks = false
            updateCheckIcons()
          }
        })
    // Seeded after the listeners are attached and before updateCheckIcons, which reads
    // customWeeks; a weekly config for which isWeekdaysOnly() returns true therefore opens with
    // the workday row checked rather than the weekly one.
    customWeeks = config.isWeekdaysOnly()
    // The selector is shown config's days even for the workday preset, whereas the workday row
    // handler clears it.
    binding.weekSelector.setCurrentSelectWeeks(config.weekdays)
    // 更新勾选的icon
    updateCheckIcons()
  }

  /**
   * Replaces any earlier listener; passing null stops the result from being delivered.
   */
  fun setPickerEvent(listener: PickerListener?) {
    pickerListener = listener
  }

  /** 更新勾选状态 */
  private fun updateCheckIcons() {
    // Every row's icon is reset from config on each call, so for each of the five frequencies
    // tested here exactly one row is checked. The mapping is: fourthIcon marks never, icon daily,
    // secondIcon workday, firstIcon weekly, weekIcon monthly and thirdIcon yearly.
    binding.fourthIcon.setImageResource(
        if (config.frequency == RepeatFrequency.REPEAT_FREQ_NEVER) {
          R.mipmap.icon_cb_round_hook_select
        } else {
          R.mipmap.icon_cb_round_hook_normal
        })

    binding.icon.setImageResource(
        if (config.frequency == RepeatFrequency.REPEAT_FREQ_DAILY) {
          R.mipmap.icon_cb_round_hook_select
        } else {
          R.mipmap.icon_cb_round_hook_normal
        })

    binding.secondIcon.setImageResource(
      if (config.frequency == RepeatFrequency.REPEAT_FREQ_WEEKLY && customWeeks) {
        R.mipmap.icon_cb_round_hook_select
      } else {
        R.mipmap.icon_cb_round_hook_normal
      })
    binding.firstIcon.setImageResource(
      if (config.frequency == RepeatFrequency.REPEAT_FREQ_WEEKLY && !customWeeks) {
        R.mipmap.icon_cb_round_hook_select
      } else {
        R.mipmap.icon_cb_round_hook_normal
      })
    binding.weekIcon.setImageResource(
        if (config.frequency == RepeatFrequency.REPEAT_FREQ_MONTHLY) {
          R.mipmap.icon_cb_round_hook_select
        } else {
          R.mipmap.icon_cb_round_hook_normal
        })
    binding.thirdIcon.setImageResource(
        if (config.frequency != RepeatFrequency.REPEAT_FREQ_YEARLY) {
          R.mipmap.icon_cb_round_hook_normal
        } else {
          R.mipmap.icon_cb_round_hook_select
        })

  }
}
