/*
 * Bottom dialog that lists ringtones for picking a reminder sound. createBinding inflates the
 * layout and checks four child views in turn, throwing with the resource name of the first one
 * missing. setupViews then sets the optional title, the close and select listeners, and a divided
 * list whose adapter starts with the ringtone matching selectedId. Tapping a row posts a
 * RingtonePlayRunnable for that ringtone and makes it the adapter's current selection, so title,
 * voices and selectedId must be set before the views are set up.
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
import app.ringtone.RingtoneInfo
import app.ringtone.RingtonePlayer
import app.ui.binding.RecyclerTextBinding
import app.ui.settings.select.ReminderOptionAdapter
import app.util.dpToPx
import app.util.getScreenWidth
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.DividerItemDecoration
import app.resource.ResourceUtils
import zalnevan.calendar.R

/**
 * 提醒铃声选择对话框
 */
class ReminderVoiceDialog : BaseDialogFragment<RecyclerTextBinding>() {
    /**
     * Shown in binding.subtitle only when non-empty; otherwise the layout's own text stays.
     */
    var title: String? = null
    var listener: ItemSelectListener? = null
    var voices: List<RingtoneInfo>? = null
    var selectedId: String? = null
    /**
     * Created in setupViews, so it is null before the views are set up.
     */
    var adapter: ReminderOptionAdapter? = null
    /**
     * A new RingtonePlayer is made each time setupViews runs.
     */
    var voiceHelper: RingtonePlayer? = null

    /**
     * The dialog spans the full screen width.
     */
    override fun getDialogWidth(): Int {
        return getScreenWidth()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): RecyclerTextBinding {
        // Inflated without attaching so the root can be cast and checked; it is added to parent by
        // hand only when attachToParent is set, and parent must then be non-null.
        val view = inflater.inflate(R.layout.dialog_setting_reminder_voice, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // id of the view that is checked next, reported if it is missing
        var missingId = R.id.dialog_setting_reminder_voice_cancel
        // Each lookup runs only if the previous one succeeded, and missingId is moved ahead first,
        // so it always names the view that failed.
        val cancelView = view.findViewById<ImageView>(R.id.dialog_setting_reminder_voice_cancel)
        if (cancelView != null) {
            missingId = R.id.dialog_setting_reminder_voice_confirm
            val confirmView = view.findViewById<TextView>(R.id.dialog_setting_reminder_voice_confirm)
            if (confirmView != null) {
                missingId = R.id.dialog_setting_reminder_voice_rv
                val recyclerView = view.findViewById<RecyclerView>(R.id.dialog_setting_reminder_voice_rv)
                if (recyclerView != null) {
                    missingId = R.id.dialog_setting_reminder_voice_title
                    val titleView = view.findViewById<TextView>(R.id.dialog_setting_reminder_voice_title)
                    if (titleView != null) {
                        return RecyclerTextBinding(
                            view as LinearLayout,
                            cancelView,
                            confirmView,
                            recyclerView,
                            titleView
                        )
                    }
                }
            }
        }
        // Example: if the confirm view is absent, missingId still holds the confirm id here and
        // the exception names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        voiceHelper = RingtonePlayer(requireContext())
        if (!title.isNullOrEmpty()) {
            binding!!.subtitle.text = title
        }
        binding!!.icon.setOnClickListener(PickerCloseClickListener(this))
        binding!!.title.setOnClickListener(PickerSelectClickListener(this))
        // The initial selection is the first ringtone whose ringtoneId equals selectedId; it is
        // null when voices or selectedId is empty or nothing matches.
        adapter = ReminderOptionAdapter(requireContext(), voices.orEmpty(), if (!voices.isNullOrEmpty() && !selectedId.isNullOrEmpty()) {
                voices!!.firstOrNull { it.ringtoneId == selectedId }
            } else null)
        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL).apply {
                    setDrawable(GradientDrawable().apply {
                        setColor(ResourceUtils.getColor2(R.color.project_divider_color))
                        // The drawable sets the divider thickness to 0.5 dp; its width is 0.
                        setSize(0, 0.5f.dpToPx().toInt())
                    })
                }
            )
        }
        binding!!.recyclerView.adapter = adapter
        adapter?.itemClickListener = object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A position that yields no RingtoneInfo ends the click without any change.
                val voice = adapter?.getItem(position) as RingtoneInfo?
                voice ?: return
                // Playback is posted to the root view's queue and runs after this click handler
                // returns.
                binding!!.root.post(
                    RingtonePlayRunnable(
                        this@ReminderVoiceDialog,
                        voice
                    )
                )
                adapter?.currentSelect = voice
                // A full refresh redraws every row, so the previously selected row loses its mark
                // as well.
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun getThemeResId(): Int {
        return R.style.BottomDialogTheme
    }

    override fun getWindowAnimations(): Int {
        return R.style.BottomDialogAnimation
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM or Gravity.CENTER_VERTICAL
    }

    interface ItemSelectListener {
        fun onSelect(item: RingtoneInfo)
    }

    companion object {
        const val NO_SELECTION = 0
    }
}
