package app.login.activity

import android.view.View
import app.base.stack.ActivityStack
import app.click.DebouncedClickListener

internal class SessionClearClickListener : DebouncedClickListener() {
    override fun onClick(view: View) {
        ActivityStack.clearSession()
    }
}
