/*
 * On a debounced tap, closes whichever activity is on top of ActivityStack.
 */
package app.birthday.add

import android.view.View
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener

class TrackedClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        ActivityStack.finishTopActivity()
    }
}
