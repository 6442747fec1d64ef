package app.settings.click

import android.view.View
import app.base.ActivityStack
import app.core.click.DebouncedClickListener

/**
 * Closes whichever activity is on top of ActivityStack.
 */
class SimpleClickListener : DebouncedClickListener() {

    override fun onClick(v: View) {
        ActivityStack.finishTopActivity()
    }

}
