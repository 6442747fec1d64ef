/*
 * createBinding checks four required children and builds the binding. setupViews resolves
 * habitIconId to its position in HabitTemplateRepository.habitKeys, shows the keys in a six-column
 * grid through a HabitIconAdapter, and marks that position as selected. Cancel, complete and item
 * taps are handled by CalendarCloseClickListener, CalendarSubmitClickListener and
 * PageSelectListener. Each is constructed with this dialog, which exposes iconListener,
 * iconAdapter and selectedIndex as public members.
 */
package app.habit.calendar

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.core.click.DebouncedClickListener
import app.base.BaseDialogFragment
import app.util.getScreenWidth
import app.habit.calendar.PageSelectListener
import app.main.calendar.databinding.DialogHabitIconSelectBinding
import app.habit.adapter.HabitIconAdapter
import app.habit.template.HabitTemplateRepository
import zalnevan.calendar.R

/**
 * Grid of habit icons with habitIconId's entry highlighted. Tapping an icon selects it, complete
 * reports the selection and dismisses, cancel only dismisses.
 */
class HabitIconSelectDialog(
    private val habitIconId: String = ""
) : BaseDialogFragment<ViewBinding>() {

    fun interface OnIconSelectedListener {
        fun onIconSelected(iconKey: String?)
    }

    @JvmField var iconListener: OnIconSelectedListener? = null
    @JvmField var iconAdapter: HabitIconAdapter? = null
    /**
     * Stays -1 until setupViews finds habitIconId among the keys, and remains -1 if no key
     * matches.
     */
    var selectedIndex: Int = -1

    override fun getDialogWidth(): Int {
        return getScreenWidth()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.dialog_habit_icon_select, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }
        // Look up each child in turn; the first missing one is reported by its resource name
        var missingId = R.id.dialog_habit_icon_select_iv_cancel
        val cancelView = view.findViewById<ImageView>(R.id.dialog_habit_icon_select_iv_cancel)
        if (cancelView != null) {
            missingId = R.id.dialog_habit_icon_select_rl_title
            val titleLayout = view.findViewById<RelativeLayout>(R.id.dialog_habit_icon_select_rl_title)
            if (titleLayout != null) {
                missingId = R.id.dialog_habit_icon_select_rv
                val recyclerView = view.findViewById<RecyclerView>(R.id.dialog_habit_icon_select_rv)
                if (recyclerView != null) {
                    missingId = R.id.dialog_habit_icon_select_tv_complete
                    val completeView = view.findViewById<TextView>(R.id.dialog_habit_icon_select_tv_complete)
                    if (completeView != null) {
                        return DialogHabitIconSelectBinding(
                            view as LinearLayout, cancelView, titleLayout, recyclerView, completeView
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // return@forEach only moves to the next key, so the loop always runs to the end. indexOf
        // still yields the first position of the matching key, so duplicate keys resolve to the
        // earliest one.
        ArrayList(HabitTemplateRepository.habitKeys).forEach {
            if (it == habitIconId) {
                selectedIndex = HabitTemplateRepository.habitKeys.indexOf(it)
                return@forEach
            }
        }
        selectedIndex = selectedIndex
        val binding = this.binding as DialogHabitIconSelectBinding
        // 设置点击事件
        binding.dialogHabitIconSelectIvCancel.setOnClickListener(CalendarCloseClickListener(this))

        // Complete reports the chosen icon to iconListener before closing.
        binding.dialogHabitIconSelectTvComplete.setOnClickListener(CalendarSubmitClickListener(this))

        // The adapter gets its own ArrayList copy of habitKeys, so changes to its list leave the
        // repository's list untouched. requireActivity throws IllegalStateException if the dialog
        // is not attached to an activity.
        iconAdapter = HabitIconAdapter(
            requireActivity(),
            ArrayList<Any>(HabitTemplateRepository.habitKeys)
        )

        // Six icons per row, so 13 keys, for example, take three rows of 6, 6 and 1.
        binding.dialogHabitIconSelectRv.layoutManager = GridLayoutManager(requireActivity(), 6)
        binding.dialogHabitIconSelectRv.adapter = iconAdapter
        // selectedPosition is set after the adapter is attached, and notifyDataSetChanged redraws
        // the items so the initial highlight appears.
        iconAdapter?.apply {
            selectedPosition = selectedIndex
            notifyDataSetChanged()
        }
        iconAdapter?.apply {
            // Tapping an item marks it as the selection; complete reports it.
            itemClickListener = PageSelectListener(this@HabitIconSelectDialog)
        }
    }


    /**
     * This theme and window animation, together with bottom gravity and the full screen width from
     * getDialogWidth, present the grid anchored to the bottom edge.
     */
    override fun getThemeResId(): Int = R.style.BottomDialogTheme

    override fun getWindowAnimations(): Int = R.style.BottomDialogAnimation
    override fun getGravity(): Int = Gravity.BOTTOM

}
