/*
 * Lets TomatoActivity handle the click as a back press first; only when that returns false does
 * ActivityStack.finishAll() run.
 */
package app.tomato.listener

import android.view.View
import com.zalnevan.dotdrip.modules.tomato.TomatoActivity
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener

/**
 * 番茄界面按钮点击监听
 */
class TomatoStartClickListener(private val activity: TomatoActivity) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View) {
        if (activity.handleBackPress()) {
            return
        }
        ActivityStack.finishAll()
    }
}
