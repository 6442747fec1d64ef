package app.common.core.base

import com.dordenia.common.app.KiiBaseActivity

/**
 * Posted by KiiBaseActivity at the end of onCreate, so onAfterCreate runs on the main thread after
 * onCreate has returned.
 */
class ActivityTask(private val activity: KiiBaseActivity<*>) : Runnable {

    override fun run() {
        activity.onAfterCreate()
    }
}
