/*
 * Closes whichever activity is on top of ActivityStack when the debounced click fires.
 */
package app.login.activity

import android.view.View
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener

internal class SessionClearClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        ActivityStack.finishTopActivity()
    }
}
