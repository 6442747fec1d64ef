/*
 * On a debounced click, closes UserInfoActivity through ActivityStack by its class, whichever
 * activity is on top.
 */
package app.login.activity

import android.view.View
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener
import com.zalnevan.libLogin.ui.activity.UserInfoActivity

internal class UserInfoNavigateClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        ActivityStack.finishActivity(UserInfoActivity::class.java)
    }
}
