package app.event

/**
 * Posted by AlertService when a reminder is due while the home screen is in front: home shows the
 * event's dialog instead of a system notification.
 */
class AlertPayload(val eventId: String, val eventType: Int, val eventTime: Long, val requestCode: Int) {

    /** A payload without an event id has nothing to show. */
    fun shouldShow(): Boolean = eventId.isNotEmpty()

    override fun toString(): String = "AlertPayload(eventId=$eventId, eventType=$eventType, eventTime=$eventTime, requestCode=$requestCode)"
}
