/*
 * Dialog fragment that shows one event entry: a time line, its title, and buttons to close, mark
 * it checked, or open it. The caller sets event before the views are set up, because setupViews
 * reads it once to fill the text, and a null event leaves the time and content empty. The width is
 * the screen width less 80dp.
 */
package app.home.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.agenda.entry.EventEntry
import app.base.BaseDialogFragment
import app.calendar.core.CalendarUtils
import app.core.click.DebouncedClickListener
import app.util.dpToPx
import app.util.getScreenWidth
import zalnevan.calendar.databinding.NotifyEventEntryDialogBinding

class EventEntryDialog : BaseDialogFragment<ViewBinding>() {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    var event: EventEntry? = null

    override fun getDialogWidth(): Int {
        val screenWidth = getScreenWidth()
        // On a 1080px wide screen where 80dp converts to 240px, the dialog is 840px wide.
        return screenWidth - dpToPx(80f).toInt()
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ViewBinding {
        return NotifyEventEntryDialogBinding.inflate(inflater, parent, attach)
    }

    override fun setupViews(extras: Bundle?) {

        binding?.run {
            // The base class is typed on plain ViewBinding, so the cast is needed to reach this
            // layout's views.
            this as NotifyEventEntryDialogBinding
            notifyEventEntryClose.setOnClickListener(DialogCancelClickListener(this@EventEntryDialog))
            // kind 2 shows a single time, kind 1 a time range or all day
            notifyEventEntryTime.text = event?.let { entry ->
                when (entry.kind) {
                    2 -> CalendarUtils.formatDate(entry.timeMillis, "HH:mm")
                    1 -> {
                        if (entry.isAllDay) {
                            "全天"
                        } else {
                            val startTime = CalendarUtils.formatDate(entry.timeMillis, "HH:mm")
                            // A 09:00 start and a 10:30 deadline give "09:00-10:30".
                            val endTime = CalendarUtils.formatDate(entry.deadline, "HH:mm")
                            "$startTime-$endTime"
                        }
                    }
                    else -> null
                }
            }
            notifyEventEntryContent.text = event?.webTitle

            notifyEventEntryGet.setOnClickListener(DialogCloseClickListener(this@EventEntryDialog))


            notifyEventEntryCheck.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    event?.setChecked(true)
                    // Kind 2 entries keep the dialog open and only tick the box; every other kind
                    // closes once marked.
                    if(event?.kind == 2) {
                        notifyEventEntryCheck.isChecked = true
                    } else {
                        dismissSafely()
                    }
                }
            })

            notifyEventEntrySee.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    event?.open(context)
                    dismissSafely()
                }
            })
        }

    }
}
