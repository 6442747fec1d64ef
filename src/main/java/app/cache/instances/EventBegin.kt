/*
 * Serializable mutable holder of a begin time, begin day and event type, each defaulting to 0.
 */
package app.cache.instances

import java.io.Serializable

class EventBegin : Serializable {
    var begin: Long = 0
    var beginDay: Int = 0
    var eventType: Int = 0
}
