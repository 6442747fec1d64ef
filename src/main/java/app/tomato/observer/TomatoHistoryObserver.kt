/*
 * Shows a TomatoItem list in TomatoHistoryActivity. A null or empty list switches to the list
 * state. Otherwise the list view replaces the content layout, and the history adapter, if present,
 * gets a copy of the items and redraws.
 */
package app.tomato.observer

import android.view.View
import androidx.lifecycle.Observer
import app.timer.model.TomatoItem
import com.zalnevan.dotdrip.modules.tomato.activity.TomatoHistoryActivity

/**
 * 番茄历史记录监听
 */
class TomatoHistoryObserver(private val activity: TomatoHistoryActivity) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        val tomatoAudios: List<TomatoItem>? = o as List<TomatoItem>?
        if (tomatoAudios == null || tomatoAudios.isEmpty()) {
            TomatoHistoryActivity.showListState(activity)
            return
        }
        activity.binding.contentLayout.visibility = View.GONE
        activity.binding.listView.visibility = View.VISIBLE
        activity.historyAdapter?.run {
            items = tomatoAudios.toMutableList()
            notifyDataSetChanged()
        }
    }
}
