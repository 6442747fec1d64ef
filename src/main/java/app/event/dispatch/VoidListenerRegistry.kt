/*
 * Keeps a shared, replaceable list of ActionListener callbacks; it has no dispatch method.
 */
package app.event.dispatch

import app.event.listener.ActionListener

object VoidListenerRegistry {

    var listeners = ArrayList<ActionListener>()

}
