/*
 * Renders a mixed agenda list in a RecyclerView with four row styles: date headers, to-do items,
 * birthdays and festivals. getItemViewType maps each EventEntry.kind to a view type,
 * onCreateViewHolder inflates the matching layout and wraps its child views in a binding, and
 * onBindViewHolder fills that binding from the entry at the same position. To-do and birthday rows
 * are swipe-reveal layouts registered with one shared SwipeStateManager under their position,
 * which trackEvent later uses to close a row. User actions leave through listener objects built
 * with the adapter and the row's position or entry, which call the adapter's listener or
 * itemClickListener, so those must be set for taps and checks to reach the host. The file also
 * defines short names for binding views and the missing-view error that EditRemindAdapter reuses.
 */
package app.agenda.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.agenda.entry.EventEntry
import app.base.adapter.BaseListAdapter
import app.base.swipe.SwipeStateManager
import app.birthday.blessing.BirthDataManager
import app.birthday.blessing.RelationTypes
import app.calendar.core.CalendarUtils
import app.festival.cache.FestivalResolver
import app.lunar.LunarCalendar
import app.resource.ResourceUtils
import app.ui.binding.CircleAgendaItemBinding
import app.ui.binding.ConstraintTwoTextBinding
import app.ui.binding.ScheduleSectionItemBinding
import app.ui.binding.SwipeAgendaItemBinding
import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout
import com.zalnevan.dotdrip.common.widget.CircleView
import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaCheckBox
import app.imageload.ImageLoader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import zalnevan.calendar.R

/**
 * Rows are read through getItem(pos) from BaseListAdapter; every bind branch returns early when it
 * yields null, leaving that row's views as they were.
 */
class AgendaAdapter(context: Context, data: List<EventEntry>?) :
    BaseListAdapter<EventEntry, RecyclerView.ViewHolder>(context, null) {

    /**
     * Formats to-do start and end times as 24-hour HH:mm in the default locale, e.g. 9:05 pm shows
     * as 21:05; one instance is shared by all to-do binds.
     */
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * Swipe rows register here keyed by their position as text ("0", "1", ...), with openOnlyOne
     * turned on for this list.
     */
    val swipeTracker = SwipeStateManager().apply { openOnlyOne = true }
    /**
     * When set, takes over date headers completely: onBindViewHolder hands it the header binding
     * and entry and fills nothing itself.
     */
    var customBinder: DetailBinder? = null
    /**
     * Receives check-box changes from to-do and birthday rows through AgendaCheckListener and
     * BirthCheckListener; while null those changes are dropped.
     */
    var listener: ItemActionListener? = null

    class DateViewHolder(val binding: ScheduleSectionItemBinding) : RecyclerView.ViewHolder(binding.root)
    class TodoViewHolder(val binding: CircleAgendaItemBinding) : RecyclerView.ViewHolder(binding.root)
    class BirthViewHolder(val binding: SwipeAgendaItemBinding) : RecyclerView.ViewHolder(binding.root)
    /**
     * Each holder only keeps its binding; onBindViewHolder picks the fill logic by holder class,
     * so view types 3 and 4 both end up in FestivalViewHolder.
     */
    class FestivalViewHolder(val binding: ConstraintTwoTextBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Hook for a host to draw date headers its own way, installed through customBinder.
     */
    fun interface DetailBinder {
        fun bindCustomItem(binding: ScheduleSectionItemBinding, entry: EventEntry)
    }

    /**
     * Callbacks for the host; onCheckChanged is called from the check-box listeners with the new
     * state and the row's entry.
     */
    interface ItemActionListener {
        fun onItemClick(pos: Int, entry: EventEntry)
        fun onItemAction(pos: Int, entry: EventEntry)
        fun onCheckChanged(checked: Boolean, entry: EventEntry)
    }

    /**
     * Maps entry.kind to a view type: 32 is the date header (0), 1 a to-do (1), 4 a birthday (2),
     * 64 and 128 festival-style rows (3 and 4). Unknown kinds and null items fall back to 1 and
     * are drawn as to-do rows; e.g. kind 8 gives 1.
     */
    override fun getItemViewType(pos: Int): Int {
        val entry = getItem(pos) ?: return 1
        return when (entry.kind) {
            1 -> 1
            4 -> 2
            64 -> 3
            32 -> 0
            128 -> 4
            else -> 1
        }
    }

    /**
     * Inflates the layout for the view type and finds each child by id; a missing child throws
     * missingViewError's NullPointerException naming the id, so layout ids must match these
     * lookups.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val factory = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val binding = ScheduleSectionItemBinding.inflate(factory, parent, false)
                DateViewHolder(binding)
            }
            2 -> {
                // Birthday layout; its root must be a SwipeRevealLayout, otherwise the cast below
                // throws ClassCastException.
                val rootView = factory.inflate(R.layout.schedule_birth_item_layout, parent, false)
                val avatarView = rootView.findViewById<ImageView>(R.id.sbil_avatar_view)
                    ?: throw missingViewError(rootView, R.id.sbil_avatar_view)
                val birthIconView = rootView.findViewById<ImageView>(R.id.sbil_birth_icon_view)
                    ?: throw missingViewError(rootView, R.id.sbil_birth_icon_view)
                val checkBox = rootView.findViewById<AgendaCheckBox>(R.id.sbil_check_box)
                    ?: throw missingViewError(rootView, R.id.sbil_check_box)
                val contentContainer = rootView.findViewById<ConstraintLayout>(R.id.sbil_content_container)
                    ?: throw missingViewError(rootView, R.id.sbil_content_container)
                val deleteView = rootView.findViewById<TextView>(R.id.sbil_delete_view)
                    ?: throw missingViewError(rootView, R.id.sbil_delete_view)
                val descView = rootView.findViewById<TextView>(R.id.sbil_desc_view)
                    ?: throw missingViewError(rootView, R.id.sbil_desc_view)
                val dividerView = rootView.findViewById<View>(R.id.sbil_divider_view)
                    ?: throw missingViewError(rootView, R.id.sbil_divider_view)
                val editView = rootView.findViewById<TextView>(R.id.sbil_edit_view)
                    ?: throw missingViewError(rootView, R.id.sbil_edit_view)
                val relationView = rootView.findViewById<TextView>(R.id.sbil_relation_view)
                    ?: throw missingViewError(rootView, R.id.sbil_relation_view)
                // The root is also the swipe layout, so the same view is passed twice to the
                // binding constructor.
                val swipeLayout = rootView as SwipeRevealLayout
                val titleView = rootView.findViewById<TextView>(R.id.sbil_title_view)
                    ?: throw missingViewError(rootView, R.id.sbil_title_view)
                val todayView = rootView.findViewById<TextView>(R.id.sbil_today_view)
                    ?: throw missingViewError(rootView, R.id.sbil_today_view)
                val binding = SwipeAgendaItemBinding(
                    swipeLayout, avatarView, birthIconView, checkBox, contentContainer, deleteView, descView,
                    dividerView, editView, relationView, swipeLayout, titleView, todayView
                )
                BirthViewHolder(binding)
            }
            // Types 3 and 4 share one layout and one fill path, so kinds 64 and 128 look alike but
            // RecyclerView keeps them in separate recycle pools.
            3, 4 -> {
                val rootView = factory.inflate(R.layout.schedule_festival_item_layout, parent, false)
                val descView = rootView.findViewById<TextView>(R.id.sfil_desc_view)
                    ?: throw missingViewError(rootView, R.id.sfil_desc_view)
                val dividerView = rootView.findViewById<View>(R.id.sfil_divider_view)
                    ?: throw missingViewError(rootView, R.id.sfil_divider_view)
                val imageView = rootView.findViewById<ImageView>(R.id.sfil_image_view)
                    ?: throw missingViewError(rootView, R.id.sfil_image_view)
                val titleView = rootView.findViewById<TextView>(R.id.sfil_title_view)
                    ?: throw missingViewError(rootView, R.id.sfil_title_view)
                // The festival layout's root must be a ConstraintLayout for this cast to succeed.
                val binding = ConstraintTwoTextBinding(rootView as ConstraintLayout, descView, dividerView, imageView, titleView)
                FestivalViewHolder(binding)
            }
            else -> {
                val rootView = factory.inflate(R.layout.schedule_todo_item_layout, parent, false)
                val alarmView = rootView.findViewById<ImageView>(R.id.sail_alarm_view)
                    ?: throw missingViewError(rootView, R.id.sail_alarm_view)
                val checkBox = rootView.findViewById<AgendaCheckBox>(R.id.sail_check_box)
                    ?: throw missingViewError(rootView, R.id.sail_check_box)
                val contentContainer = rootView.findViewById<ConstraintLayout>(R.id.sail_content_container)
                    ?: throw missingViewError(rootView, R.id.sail_content_container)
                val deleteView = rootView.findViewById<TextView>(R.id.sail_delete_view)
                    ?: throw missingViewError(rootView, R.id.sail_delete_view)
                val descView = rootView.findViewById<TextView>(R.id.sail_desc_view)
                    ?: throw missingViewError(rootView, R.id.sail_desc_view)
                val dividerView = rootView.findViewById<View>(R.id.sail_divider_view)
                    ?: throw missingViewError(rootView, R.id.sail_divider_view)
                val editView = rootView.findViewById<TextView>(R.id.sail_edit_view)
                    ?: throw missingViewError(rootView, R.id.sail_edit_view)
                val outdateView = rootView.findViewById<TextView>(R.id.sail_outdate_view)
                    ?: throw missingViewError(rootView, R.id.sail_outdate_view)
                val priorityView = rootView.findViewById<CircleView>(R.id.sail_priority_view)
                    ?: throw missingViewError(rootView, R.id.sail_priority_view)
                val swipeLayout = rootView as SwipeRevealLayout
                val timeView = rootView.findViewById<TextView>(R.id.sail_time_view)
                    ?: throw missingViewError(rootView, R.id.sail_time_view)
                val titleView = rootView.findViewById<TextView>(R.id.sail_title_view)
                    ?: throw missingViewError(rootView, R.id.sail_title_view)
                val binding = CircleAgendaItemBinding(
                    swipeLayout, alarmView, checkBox, contentContainer, deleteView, descView, dividerView,
                    editView, outdateView, priorityView, swipeLayout, timeView, titleView
                )
                TodoViewHolder(binding)
            }
        }
    }

    /**
     * Fills the holder's views from getItem(pos), choosing the branch by holder class. The to-do
     * and birthday branches set colours, alpha, visibility and listeners on both sides of each
     * condition because holders are recycled and would otherwise keep another row's state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (holder) {
            is DateViewHolder -> {
                val entry = getItem(pos) ?: return
                // A set customBinder replaces the header fill; the default path below is skipped.
                val selectedDate = customBinder
                if (selectedDate != null) {
                    selectedDate.bindCustomItem(holder.binding, entry)
                } else {
                    // Default header: a Calendar in the device time zone at the entry's time
                    // drives the weekday, lunar date and festival lookups.
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = entry.timeMillis
                    // Month and day with two digits each, e.g. 3 May shows as 05月03日.
                    holder.binding.titleView.text = CalendarUtils.formatDate(entry.timeMillis, "MM月dd日")
                    val weekDayText = CalendarUtils.getWeekdayName(cal.get(Calendar.DAY_OF_WEEK), 2)
                    val lunarDate = LunarCalendar.toLunarFromCalendar(cal)
                    val holiday = FestivalResolver.getFestival(cal)
                    // Joins weekday name, full lunar text and festival name with two spaces; with
                    // no festival the last part is empty and the text ends in two spaces.
                    holder.binding.descView.text = "$weekDayText  ${lunarDate.getFullString()}  ${holiday?.name ?: ""}"
                }
            }
            is TodoViewHolder -> {
                // Registers the swipe layout before reading the item, so even a row whose item is
                // null is tracked under its position.
                swipeTracker.bind(holder.binding.swipeActionLayout, pos.toString())
                val entry = getItem(pos) ?: return
                with(holder.binding) {
                    editLabel.text = entry.title
                    // Completed items are greyed: title, description, time label and alarm icon
                    // switch to the disabled colour, and the dot and icon get lower alpha.
                    editLabel.setTextColor(if (entry.isCompleted) ResourceUtils.getColor2(R.color.project_disable_color) else Color.BLACK)
                    // A null or empty description shows a fixed placeholder prompt instead.
                    descView.text = if (entry.description.isNullOrEmpty()) "还未填写详细说明哦~~~" else entry.description
                    descView.setTextColor(if (entry.isCompleted) ResourceUtils.getColor2(R.color.project_disable_color) else ResourceUtils.getColor2(R.color.project_thirdly_text_color))
                    // Dot colour comes from repeatRule: 300, 200 and 100 each have their own
                    // colour, while 0 and every other value share #E6E6E6.
                    colorDotView.setCircleColor(when (entry.repeatRule) {
                        300 -> Color.parseColor("#FD5D5D")
                        200 -> Color.parseColor("#FFAB40")
                        100 -> Color.parseColor("#70CDA1")
                        0 -> Color.parseColor("#E6E6E6")
                        else -> Color.parseColor("#E6E6E6")
                    })
                    colorDotView.alpha = if (entry.isCompleted) 0.7f else 1f
                    // Old entries show only timeView; otherwise timeView is hidden and the time
                    // label and alarm icon are shown and filled below.
                    if (entry.isOld) {
                        deleteLabel.visibility = View.GONE
                        iconView.visibility = View.GONE
                        timeView.visibility = View.VISIBLE
                    } else {
                        deleteLabel.visibility = View.VISIBLE
                        iconView.visibility = View.VISIBLE
                        timeView.visibility = View.GONE
                        // Time label by case: all-day gets a fixed label; one day or less shows
                        // start-end, e.g. 09:00-10:30; a multi-day entry shows the start time on
                        // day 1, the deadline time on its last day, and only the counter in
                        // between, e.g. day 2 of 3 shows （第2/3天）.
                        deleteLabel.text = if (entry.isAllDay) {
                            "全天"
                        } else if (entry.durationDays <= 1) {
                            "${timeFormat.format(Date(entry.timeMillis))}-${timeFormat.format(Date(entry.deadline))}"
                        } else if (entry.currentDay == 1) {
                            "${timeFormat.format(Date(entry.timeMillis))}开始（第${entry.currentDay}/${entry.durationDays}天）"
                        } else if (entry.currentDay == entry.durationDays) {
                            "${timeFormat.format(Date(entry.deadline))}结束（第${entry.currentDay}/${entry.durationDays}天）"
                        } else {
                            "（第${entry.currentDay}/${entry.durationDays}天）"
                        }
                        deleteLabel.setTextColor(if (entry.isCompleted) ResourceUtils.getColor2(R.color.project_disable_color) else ResourceUtils.getColor2(R.color.project_thirdly_text_color))
                        // The alarm icon gets the primary colour only when an alarm is set and the
                        // item is not completed; otherwise the disabled colour.
                        val tintColor = if (!entry.hasAlarm || entry.isCompleted) ResourceUtils.getColor2(R.color.project_disable_color) else ResourceUtils.getColor2(R.color.project_primary_color)
                        iconView.imageTintList = ColorStateList.valueOf(tintColor)
                        iconView.alpha = if (entry.isCompleted) 0.6f else 1f
                    }
                    // Listeners are built anew on each bind with this row's pos and entry,
                    // replacing those left on a recycled view.
                    locationView.setOnClickListener(ItemEditClickListener(this@AgendaAdapter, pos, entry))
                    anchorNoDateView.setOnClickListener(ItemDoneClickListener(this@AgendaAdapter, pos, entry))
                    // The check listener for this entry is attached first, so the box no longer
                    // points at a previous row's entry, then setCheckedWithNoEvent restores
                    // isCompleted.
                    checkBox.setOnCheckedChangedListener(AgendaCheckListener(this@AgendaAdapter, entry))
                    checkBox.setCheckedWithNoEvent(entry.isCompleted)
                    // Taps on the content go through DebouncedClickListener to the adapter's
                    // itemClickListener with this pos.
                    contentLayout.setOnClickListener(DebouncedClickListener(this@AgendaAdapter, pos))
                }
            }
            is BirthViewHolder -> {
                // Same swipe registration as to-do rows, done before the null check on the item.
                swipeTracker.bind(holder.binding.swipeActionLayout, pos.toString())
                val entry = getItem(pos) ?: return
                with(holder.binding) {
                    // Loads the entry's image into the avatar, passing the default avatar resource
                    // to the loader.
                    ImageLoader.load2(iconView, entry.image, R.mipmap.app_image_default_avatar, null)
                    iconView.alpha = if (entry.isCompleted) 0.6f else 1f
                    deleteLabel.text = entry.title
                    deleteLabel.setTextColor(if (entry.isCompleted) ResourceUtils.getColor2(R.color.project_disable_color) else Color.BLACK)
                    // Relation text comes from RelationTypes.getRelationDesc for the entry's
                    // relation code.
                    descView.text = RelationTypes.getRelationDesc(entry.relation)
                    descView.setTextColor(if (entry.isCompleted) ResourceUtils.getColor2(R.color.project_disable_color) else ResourceUtils.getColor2(R.color.project_thirdly_text_color))
                    actionIconView.alpha = if (entry.isCompleted) 0.6f else 1f
                    // Lunar birthdays show a plain birthday label; others show diffAge, the first
                    // value of getDateDiffPair(bornDate, timeMillis, isHoliday), e.g. 30 gives
                    // 30周岁生日.
                    if (entry.isLunar) {
                        timeView.text = "生日"
                    } else {
                        val diffAge = BirthDataManager.getDateDiffPair(entry.bornDate, entry.timeMillis, entry.isHoliday).first
                        timeView.text = "${diffAge}周岁生日"
                    }
                    timeView.setTextColor(if (entry.isCompleted) ResourceUtils.getColor2(R.color.project_disable_color) else ResourceUtils.getColor2(R.color.project_thirdly_text_color))
                    // This label is a fixed red #FF5252 unless the item is completed.
                    editLabel.setTextColor(if (entry.isCompleted) ResourceUtils.getColor2(R.color.project_disable_color) else Color.parseColor("#FF5252"))
                    locationView.setOnClickListener(ItemMoreClickListener(this@AgendaAdapter, pos, entry))
                    anchorTextView.setOnClickListener(ItemDeleteClickListener(this@AgendaAdapter, pos, entry))
                    checkBox.setOnCheckedChangedListener(BirthCheckListener(this@AgendaAdapter, entry))
                    checkBox.setCheckedWithNoEvent(entry.isCompleted)
                    contentLayout.setOnClickListener(ItemClickListener(this@AgendaAdapter, pos))
                }
            }
            is FestivalViewHolder -> {
                // Festival rows carry no swipe layout and have no completed styling; only text and
                // a click listener are set.
                val entry = getItem(pos) ?: return
                with(holder.binding) {
                    titleView.text = entry.title
                    descView.text = entry.description
                    // The whole row is clickable, with a listener built from this adapter and pos.
                    root.setOnClickListener(ItemLongClickListener(this@AgendaAdapter, pos))
                }
            }
        }
    }

    /**
     * Closes the swipe row registered under token; rows register with their position as text, so
     * e.g. "2" closes the row at position 2. Null or empty tokens do nothing.
     */
    fun trackEvent(token: String?) {
        if (!token.isNullOrEmpty()) {
            swipeTracker.closeLayout(token)
        }
    }
}

// The row bindings' views under the names the rows use (schedule_todo_item_layout,
// schedule_birthday_item_layout, schedule_festival_item_layout).
private val CircleAgendaItemBinding.swipeActionLayout get() = swipeLayout
/**
 * editLabel and deleteLabel on both swipe bindings unwrap nullable views with !!, so binding a row
 * whose titleView or swipeView is null throws NullPointerException.
 */
private val CircleAgendaItemBinding.editLabel get() = titleView!!
private val CircleAgendaItemBinding.descView get() = capacityView
private val CircleAgendaItemBinding.deleteLabel get() = swipeView!!
private val CircleAgendaItemBinding.iconView get() = agendaImageView
private val CircleAgendaItemBinding.timeView get() = dateView
private val CircleAgendaItemBinding.locationView get() = contentView
private val CircleAgendaItemBinding.contentLayout get() = captionLayout
private val SwipeAgendaItemBinding.swipeActionLayout get() = swipeLayout
private val SwipeAgendaItemBinding.iconView get() = agendaImageView
private val SwipeAgendaItemBinding.deleteLabel get() = swipeView!!
private val SwipeAgendaItemBinding.descView get() = contentView
private val SwipeAgendaItemBinding.actionIconView get() = capacityImageView
private val SwipeAgendaItemBinding.timeView get() = capacityView
private val SwipeAgendaItemBinding.editLabel get() = titleView!!
private val SwipeAgendaItemBinding.locationView get() = anchorDateView
private val SwipeAgendaItemBinding.contentLayout get() = captionLayout
private val ConstraintTwoTextBinding.titleView get() = textValueView
private val ConstraintTwoTextBinding.descView get() = captionView

// Error raised when an inflated item layout lacks one of its required child views.
internal fun missingViewError(root: View, id: Int): NullPointerException =
    NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
