/*
 * Opens TomatoHistoryActivity from TomatoActivity when a debounced click fires. It does nothing
 * when the activity is null, and swallows any launch error, printing it only in debug builds.
 */
package app.tomato.listener

import android.content.Intent
import android.view.View
import com.zalnevan.dotdrip.modules.tomato.TomatoActivity
import com.zalnevan.dotdrip.modules.tomato.activity.TomatoHistoryActivity
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.util.ServiceUtil

/**
 * 番茄历史事件点击监听
 */
class TomatoHistoryClickListener(private val activity: TomatoActivity?) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View) {
        activity?.run {
            try {
                ServiceUtil.startActivity(this, Intent(this, TomatoHistoryActivity::class.java))
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
    }
}
