/*
 * Click handler that closes whichever activity ActivityStack holds on top, ignoring which view was
 * clicked.
 */
package app.settings.handler

import android.view.View
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener

class FallbackClickListener : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        ActivityStack.finishTopActivity()
    }

}
