/*
 * On a debounced click, closes the birthday add page by finishing that activity class through
 * ActivityStack.
 */
package app.birthday.add

import android.view.View
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity

class OpenBirthdayAddListener : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        ActivityStack.finishActivity(BirthdayAddActivity::class.java)
    }
}
