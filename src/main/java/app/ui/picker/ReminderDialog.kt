/*
 * Shows a bottom-anchored dialog as wide as the screen that lists fixed reminder advance values in
 * a RecyclerView and marks one of them. createBinding inflates the layout and packs its views into
 * a RecyclerItemBinding. setupViews casts the binding back to that type, so the two methods must
 * stay in step. setupViews then builds a RemindSelectAdapter preselected with the cached default
 * advance, and tapping a row makes that row's value the adapter's selection and redraws the list.
 */
package app.ui.picker

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.base.adapter.BaseListAdapter
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.DividerItemDecoration
import app.resource.ResourceUtils
import app.setting.SettingCache
import app.ui.binding.RecyclerItemBinding
import app.ui.settings.select.RemindSelectAdapter
import app.util.dpToPx
import app.util.getScreenWidth
import androidx.viewbinding.ViewBinding
import zalnevan.calendar.R

class ReminderDialog : BaseDialogFragment<androidx.viewbinding.ViewBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * These values are compared with defaultRemindAdvanceMinutes and formatted by the adapter as
     * advance times, so they are minute counts; 1440 is 24 × 60.
     */
    private val reminderOptions = listOf(0, 15, 30, 60, 120, 360, 1440)

    var adapter: RemindSelectAdapter? = null

    var listener: ReminderListener? = null

    override fun getThemeResId(): Int {
        return R.style.BottomDialogTheme
    }

    override fun getDialogWidth(): Int {
        return getScreenWidth()
    }

    override fun getWindowAnimations(): Int {
        return R.style.BottomDialogAnimation
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewBinding {
        // Inflating with attachToRoot false returns the layout root itself, which the binding
        // needs; the view is added to the container by hand only when asked.
        val view = inflater.inflate(R.layout.dialog_setting_reminder, container, false)
        if (attachToRoot) {
            container?.addView(view)
        }
        // missingId moves to the next ID after each lookup succeeds, so the exception names the
        // first absent view; if the cancel icon exists but the confirm text does not, it reports
        // the confirm ID.
        var missingId = R.id.dialog_setting_reminder_cancel_view
        val cancelView = view.findViewById<ImageView>(R.id.dialog_setting_reminder_cancel_view)
        if (cancelView != null) {
            missingId = R.id.dialog_setting_reminder_confirm
            val confirmView = view.findViewById<TextView>(R.id.dialog_setting_reminder_confirm)
            if (confirmView != null) {
                missingId = R.id.dialog_setting_reminder_rv
                val recyclerView = view.findViewById<RecyclerView>(R.id.dialog_setting_reminder_rv)
                if (recyclerView != null) {
                    // The layout root must be a LinearLayout, otherwise this cast throws
                    // ClassCastException.
                    return RecyclerItemBinding(view as LinearLayout, cancelView, confirmView, recyclerView)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val setting = SettingCache.getSetting(null)

        val binding = binding as RecyclerItemBinding
        // 事件监听
        binding.icon.setOnClickListener(PickerDismissClickListener(this))
        binding.title.setOnClickListener(PickerValueClickListener(this))

        // 初始化adpater
        adapter = RemindSelectAdapter(requireActivity(), reminderOptions, setting.defaultRemindAdvanceMinutes)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        // DividerItemDecoration draws each line at the drawable's height, here 0.5dp truncated to
        // whole pixels; at a density of 3 that is 1.5, so 1px.
        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL).apply {
            setDrawable(GradientDrawable().apply { setColor(ResourceUtils.getColor2(R.color.project_divider_color)); setSize(0, dpToPx(0.5f).toInt()) }) })

        // 添加监听
        binding.recyclerView.adapter = adapter
        adapter?.itemClickListener = object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // getItem returns the minute value, not a position; it becomes selected, which
                // onBindViewHolder compares with each row's value, and notifyDataSetChanged
                // rebinds every row so the previously marked one is cleared.
                val index = adapter?.getItem(position) ?: return
                adapter?.selected = index
                adapter?.notifyDataSetChanged()
            }
        }
    }

    interface ReminderListener {
        fun onReminderSelected(index: Int)
    }
}
