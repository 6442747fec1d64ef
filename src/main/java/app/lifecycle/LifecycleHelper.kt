/*
 * Holds one process-wide ProcessLifecycleObserver, created when this object is first accessed.
 */
package app.lifecycle

import com.zalnevan.dotdrip.modules.lifecycle.ProcessLifecycleObserver

object LifecycleHelper {

    val processObserver = ProcessLifecycleObserver()
}
