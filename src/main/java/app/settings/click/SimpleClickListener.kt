/*
 * Click handler that closes whichever activity ActivityStack holds on top, ignoring which view was
 * clicked.
 */
package app.settings.click

import android.view.View
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener

class SimpleClickListener : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        ActivityStack.finishTopActivity()
    }

}
