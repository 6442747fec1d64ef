/*
 * Shows a bottom sheet of reminder day values. Selected custom values come first, followed by the
 * preset days from BirthDataManager.reminderDays. Callers set selectedValues, and optionally
 * notifyEnabled and listener, before setupViews runs; setupViews calls buildItems and then passes
 * displayItems to a ReminderAdapter. ReminderItemClickListener and AddReminderClickListener (via
 * CustomReminderResultHandler) change displayItems, hookChecked and the badge image held here. A
 * click on titleView reports the selected values and the switch state through
 * BirthReminderListener, then dismisses.
 */
package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.birthday.blessing.BirthDataManager
import app.birthday.list.ReminderAdapter
import app.birthday.model.ReminderSetting
import app.ui.binding.SwitchRecyclerBinding
import app.util.dpToPx
import app.util.getScreenWidth
import app.widget.decoration.HabitRevealDividerDecoration
import zalnevan.calendar.R

/**
 * notifyEnabled sets the footer switch when the dialog opens with values, and it is overwritten on
 * confirm. hideSwitch keeps the footer hidden whatever is selected.
 */
class BirthReminderDialog(
    var notifyEnabled: Boolean = false,
    val hideSwitch: Boolean = false
) : BaseDialogFragment<ViewBinding>() {

    override fun getDialogWidth(): Int = getScreenWidth()
    override fun getThemeResId() = R.style.BottomDialogTheme
    override fun getWindowAnimations() = R.style.BottomDialogAnimation
    override fun getGravity() = Gravity.BOTTOM

    var listener: BirthReminderListener? = null

    var adapter: ReminderAdapter? = null
    /**
     * buildItems replaces this list as a whole. The adapter and both helper listeners work on it
     * by reference, and the custom-result handler inserts new entries at index 0.
     */
    var displayItems: MutableList<ReminderSetting> = ArrayList()
    /**
     * True while the no-reminder badge is unset. Tapping the badge makes it false and clears every
     * selection, and checking any item makes it true again. setupViews forces it false when the
     * dialog opens with no values.
     */
    var hookChecked = true
    /**
     * Values to preselect. They must be assigned before setupViews, because buildItems reads them
     * only there. An empty list opens the dialog in the no-reminder state.
     */
    var selectedValues: MutableList<Int> = ArrayList()

    interface BirthReminderListener {
        fun onReminderChanged(selectedValues: List<Int>, notifyEnabled: Boolean)
    }

    /**
     * The root is added to the container only when attach is set. If any of the seven views is
     * missing from the layout, a NullPointerException is thrown that names its resource id.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.dialog_birth_reminder, container, false)
        if (attach) container?.addView(root)
        return SwitchRecyclerBinding(
            root as LinearLayout,
            root.findViewById(R.id.dialog_birth_reminder_btn_add)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_birth_reminder_btn_add)}"),
            root.findViewById(R.id.dialog_birth_reminder_cancel_view)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_birth_reminder_cancel_view)}"),
            root.findViewById(R.id.dialog_birth_reminder_confirm)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_birth_reminder_confirm)}"),
            root.findViewById(R.id.dialog_birth_reminder_iv_no_remind)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_birth_reminder_iv_no_remind)}"),
            root.findViewById(R.id.dialog_birth_reminder_rl_double_calendar)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_birth_reminder_rl_double_calendar)}"),
            root.findViewById(R.id.dialog_birth_reminder_rv)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_birth_reminder_rv)}"),
            root.findViewById(R.id.dialog_birth_reminder_switch_btn)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_birth_reminder_switch_btn)}")
        )
    }

    /**
     * Casts the base binding on every access, so it works only after createBinding has run.
     */
    @Suppress("UNCHECKED_CAST")
    private val vb: SwitchRecyclerBinding get() = binding as SwitchRecyclerBinding

    override fun setupViews(savedInstanceState: Bundle?) {
        // Must run before the adapter is built, because the adapter is handed this displayItems
        // list.
        buildItems()
        adapter = ReminderAdapter(requireActivity(), displayItems)

        vb.listView.layoutManager = LinearLayoutManager(requireActivity())
        vb.listView.addItemDecoration(HabitRevealDividerDecoration(
            HabitRevealDividerDecoration.HabitRevealDividerBuilder(requireActivity()).apply {
                setColorRes(R.color.project_divider_color)
                setSize(dpToPx(0.5f).toInt())
            }
        ))
        vb.listView.adapter = adapter

        adapter?.itemClickListener = ReminderItemClickListener(this)

        vb.arrowImageView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismissSafely()
            }
        })

        vb.titleView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Reports if some item is checked, hookChecked is still true, or the dialog opened
                // with reminders (so the no-reminder badge clears them). Otherwise it closes
                // without calling the listener. result follows displayItems order, so custom
                // values come first.
                if (adapter!!.hasCheckedItem() || hookChecked || selectedValues.isNotEmpty()) {
                    // The switch counts only while the footer is visible. For example, with
                    // hideSwitch set, false is reported even if the switch was left checked.
                    notifyEnabled = vb.footerLayout.visibility == View.VISIBLE && vb.widgetSwitch.isChecked
                    val result = ArrayList<Int>()
                    for (i in displayItems.indices) {
                        val vo = displayItems[i]
                        if (vo.isSelected) {
                            result.add(vo.reminderValue)
                        }
                    }
                    listener?.onReminderChanged(result, notifyEnabled)
                }
                dismissSafely()
            }
        })

        vb.tipsImageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                try {
                    // Acts only while hookChecked is true, so a second tap on the badge does
                    // nothing. The badge image, all selections and the footer are reset together.
                    if (hookChecked) {
                        hookChecked = false
                        vb.tipsImageView.setImageResource(R.mipmap.icon_cb_round_hook_select)
                        displayItems.forEach { it.isSelected = false }
                        adapter?.notifyDataSetChanged()
                        updateSwitchVisibility()
                    }
                } catch (t: Throwable) {
                    if (AppGlobals.debug) t.printStackTrace()
                }
            }
        })

        vb.iconView?.setOnClickListener(AddReminderClickListener(this))

        // With no values, the dialog starts in the no-reminder state with the footer hidden. With
        // values, the footer shows unless hideSwitch is set, and the switch takes notifyEnabled.
        if (selectedValues.isEmpty()) {
            vb.footerLayout.visibility = View.GONE
            hookChecked = false
            vb.tipsImageView.setImageResource(R.mipmap.icon_cb_round_hook_select)
        } else if (hideSwitch) {
            vb.footerLayout.visibility = View.GONE
        } else {
            vb.footerLayout.visibility = View.VISIBLE
            vb.widgetSwitch.setChecked(notifyEnabled)
        }
    }

    // Selected values that are not preset days come first as custom items, then all preset days.
    fun buildItems() {
        val result = ArrayList<ReminderSetting>()

        if (selectedValues.isNotEmpty()) {
            for (value in selectedValues) {
                // A value that matches a preset day is not added as a custom item; it only marks
                // that preset as selected below. For example, if reminderDays held 1, 3, 7 and
                // selectedValues held 5, 3, the list would be custom 5, then 1, 3 (selected), 7.
                if (!BirthDataManager.reminderDays.contains(value)) {
                    val setting = ReminderSetting().apply {
                        isCustom = true
                        reminderValue = value
                        isSelected = true
                    }
                    result.add(setting)
                }
            }
            // Uses ReminderSetting's own ordering and covers only the custom items, because the
            // presets are appended afterwards in reminderDays order.
            result.sort()
        }

        for (intValue in BirthDataManager.reminderDays) {
            val setting = ReminderSetting().apply {
                isCustom = false
                reminderValue = intValue
                isSelected = intValue in selectedValues
            }
            result.add(setting)
        }

        displayItems = result
    }

    /**
     * Called after the badge or an item toggle changes hookChecked. Unlike setupViews, it ignores
     * selectedValues and leaves the switch state alone.
     */
    fun updateSwitchVisibility() {
        if (hideSwitch || !hookChecked) {
            vb.footerLayout.visibility = View.GONE
        } else {
            vb.footerLayout.visibility = View.VISIBLE
        }
    }

}
