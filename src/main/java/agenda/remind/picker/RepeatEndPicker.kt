/*
 * Shows a full-width dialog anchored to the bottom of the screen, where the user picks how a
 * repeating rule ends: never, on a date, or after a number of occurrences. The caller assigns
 * `rule` and a PickerEvent before the views are set up. setupViews fills the date and count
 * widgets from the rule. The three option rows only change rule.endType and refresh the radio
 * icons and which input is shown. Only the complete button copies widget values into the rule,
 * clears the unused field, reports the rule and dismisses. Cancel does not call back, but any
 * endType change already made stays on the shared rule object.
 */
package agenda.remind.picker

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.BaseDialogFragment
import app.calendar.datepicker.PickerItem
import app.core.click.DebouncedClickListener
import app.repeat.RepeatEnd
import app.repeat.RepeatRule
import app.util.getScreenWidth
import java.util.Calendar
import zalnevan.calendar.R
import zalnevan.calendar.databinding.AgendaEditRepeatEndPickerBinding

/**
 * 重复时间选择dialog
 */
class RepeatEndPicker : BaseDialogFragment<AgendaEditRepeatEndPickerBinding>() {

    /**
     * Receives the same RepeatRule instance held in `rule`, changed in place rather than copied.
     */
    interface PickerEvent {
        fun onRuleChanged(rule: RepeatRule)
    }

    /**
     * Read by setupViews for endDate, count and endType, so it must be assigned before the
     * dialog's views are set up.
     */
    var rule = RepeatRule()
    /**
     * Index i holds count i + 1, so wheel indexes 0 to 98 map to counts 1 to 99.
     */
    private val countItems = ArrayList<PickerItem>()
    /**
     * When null, confirming still updates `rule` and dismisses, only without a callback.
     */
    private var pickerEvent: PickerEvent? = null

    fun setPickerEvent(event: PickerEvent?) {
        this.pickerEvent = event
    }

    override fun getWindowAnimations(): Int {
        return R.style.PickerWindowAnimation
    }

    override fun getDialogWidth(): Int {
        return getScreenWidth()
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): AgendaEditRepeatEndPickerBinding {
        return AgendaEditRepeatEndPickerBinding.inflate(inflater, parent, attachToParent)
    }

    override fun setupViews(bundle: Bundle?) {
        // An endDate of 0 or less means no end date, so the date view keeps its own default
        // selection.
        if (rule.endDate > 0) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = rule.endDate
            binding.aerepItemEndByDateSelectView.setSelectDate(calendar)
        }
        // Cleared first so that running setupViews again does not add the items twice.
        countItems.clear()
        for (count in 1 until 100) {
            countItems.add(PickerItem(formatCount(count), count))
        }
        // The wheel works on indexes, so its range is 0 to size - 1, which is 98 here.
        binding.aerepItemEndByCountWheelView.setMaxValue(countItems.size - 1)
        binding.aerepItemEndByCountWheelView.setMinValue(0)
        binding.aerepItemEndByCountWheelView.setDisplayedValues(countItems)
        // The current value is selected by its formatted label; for example, a count of 5 is
        // matched as "05次".
        binding.aerepItemEndByCountWheelView.setValue(formatCount(rule.count))

        binding.aerepCancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                dismissSafely()
            }
        })
        binding.aerepCompleteView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Each branch zeroes the field that the chosen end type does not use, so at most
                // one of count and endDate is nonzero afterwards. For example, a wheel index of 4
                // gives count 5 and endDate 0.
                when (rule.endType) {
                    RepeatEnd.REPEAT_END_NEVER -> {
                        rule.count = 0
                        rule.endDate = 0
                    }
                    RepeatEnd.REPEAT_END_BYDATE -> {
                        rule.count = 0
                        rule.endDate = binding.aerepItemEndByDateSelectView.getCurrentSelectTime().timeInMillis
                    }
                    RepeatEnd.REPEAT_END_BYCOUNT -> {
                        // Falls back to 0 when the wheel has no current item.
                        rule.count = binding.aerepItemEndByCountWheelView.currentValue?.value ?: 0
                        rule.endDate = 0
                    }
                }
                pickerEvent?.onRuleChanged(rule)
                dismissSafely()
            }
        })
        // The option rows only switch endType; widget values are read when the user confirms.
        binding.aerepRepeatItemNever.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                rule.endType = RepeatEnd.REPEAT_END_NEVER
                refreshStateViews()
            }
        })
        binding.aerepRepeatEndItemByDate.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                rule.endType = RepeatEnd.REPEAT_END_BYDATE
                refreshStateViews()
            }
        })
        binding.aerepRepeatItemEndByCount.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                rule.endType = RepeatEnd.REPEAT_END_BYCOUNT
                refreshStateViews()
            }
        })
        // Makes the icons and the visible input match the incoming endType before any click.
        refreshStateViews()
    }

    private fun formatCount(count: Int): String {
        // Pads to two digits and adds the 次 suffix, so 7 becomes "07次" and 12 becomes "12次".
        return String.format("%02d次", count)
    }

    /**
     * 刷新当前状态布局
     */
    private fun refreshStateViews() {
        // Marks one radio icon and shows at most one input. An endType matching no branch leaves
        // the views as they are.
        when (rule.endType) {
            RepeatEnd.REPEAT_END_NEVER -> {
                binding.aerepItemNeverStateView.setRadioIcon(true)
                binding.aerepItemEndByDateStateView.setRadioIcon(false)
                binding.aerepItemEndByCountStateView.setRadioIcon(false)
                binding.aerepItemEndByDateSelectView.visibility = View.GONE
                binding.aerepItemEndByCountWheelContainer.visibility = View.GONE
            }
            RepeatEnd.REPEAT_END_BYDATE -> {
                binding.aerepItemNeverStateView.setRadioIcon(false)
                binding.aerepItemEndByDateStateView.setRadioIcon(true)
                binding.aerepItemEndByCountStateView.setRadioIcon(false)
                binding.aerepItemEndByDateSelectView.visibility = View.VISIBLE
                binding.aerepItemEndByCountWheelContainer.visibility = View.GONE
            }
            RepeatEnd.REPEAT_END_BYCOUNT -> {
                binding.aerepItemNeverStateView.setRadioIcon(false)
                binding.aerepItemEndByDateStateView.setRadioIcon(false)
                binding.aerepItemEndByCountStateView.setRadioIcon(true)
                binding.aerepItemEndByDateSelectView.visibility = View.GONE
                binding.aerepItemEndByCountWheelContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Private extension that swaps between the selected and normal round-dot images.
     */
    private fun ImageView.setRadioIcon(isSelect: Boolean) {
        setImageResource(
            if (isSelect) {
                R.mipmap.icon_cb_round_dot_select
            } else {
                R.mipmap.icon_cb_round_dot_normal
            }
        )
    }
}
