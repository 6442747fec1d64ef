/*
 * Callback for a dialog action keyed by a home tab type, with optional extras.
 */
package app.home.tasks

import android.os.Bundle
import app.home.tabs.HomeTabType

interface DialogActionListener {
    fun onAction(actionType: HomeTabType, extras: Bundle? = null)
}
