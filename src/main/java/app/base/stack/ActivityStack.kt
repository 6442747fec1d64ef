package app.base.stack

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * The open activities, oldest first. KiiBaseActivity adds itself in onCreate and removes itself
 * in onDestroy; the finish calls below finish activities and drop them from the list.
 */
object ActivityStack {

    @JvmField
    val activities: MutableList<FragmentActivity> = mutableListOf()

    /** The newest activity still open, or null. */
    @JvmStatic
    fun getTopActivity(): FragmentActivity? = activities.lastOrNull { !it.isFinishing }

    /** Finishes the given activity. A null activity does nothing. */
    @JvmStatic
    fun finishActivity(activity: Activity?) {
        if (activity == null) return
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    /** Finishes every open activity of the given class. */
    @JvmStatic
    fun finishActivity(cls: Class<*>) {
        for (activity in activities.toList()) {
            if (activity.javaClass == cls) finishActivity(activity)
        }
    }

    /** Finishes the newest activity. */
    @JvmStatic
    fun finishTopActivity() {
        finishActivity(activities.lastOrNull())
    }

    /** Finishes every activity, which closes the app's screens. */
    @JvmStatic
    fun finishAll() {
        for (activity in activities.toList()) finishActivity(activity)
    }

    /**
     * The first commit's name where a flow closes its own screen: the login screen after an SMS
     * login, the profile after a logout. Finishes the activities of the given class; the rest stay.
     */
    @JvmStatic
    fun finishAllExcept(cls: Class<*>) = finishActivity(cls)

    /** Finishes the newest activities until one of the given class is on top (or none is left). */
    @JvmStatic
    fun popUntil(cls: Class<*>) {
        while (activities.isNotEmpty() && activities.last().javaClass != cls) finishActivity(activities.last())
    }

    /**
     * Finishes every activity of the given class but the newest. The Mine tab passes home (singleTask,
     * so one) on a logout: home stays, and so does a login screen above it (a password reset's).
     */
    @JvmStatic
    fun finishActivities(cls: Class<*>) {
        for (activity in activities.filter { it.javaClass == cls }.dropLast(1)) finishActivity(activity)
    }

    /** Starts the given activity from the newest one. Nothing happens when no activity is open. */
    @JvmStatic
    fun navigateTo(cls: Class<*>) {
        val top = getTopActivity() ?: return
        top.startActivity(Intent(top, cls))
    }
}
