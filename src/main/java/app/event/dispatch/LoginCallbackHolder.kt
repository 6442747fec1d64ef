/*
 * Holds a single nullable login result listener for the whole process; assigning a new one
 * replaces the earlier one.
 */
package app.event.dispatch

import app.event.listener.ResultListener

object LoginCallbackHolder {
    var loginListener: ResultListener? = null
}
