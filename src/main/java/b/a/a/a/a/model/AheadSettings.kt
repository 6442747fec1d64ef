package b.a.a.a.a.model

import app.agenda.entry.EventEntry

/**
 * Reminder settings; entries starts as an empty list, never null.
 */
class AheadSettings {
    var hour = 0
    var minute = 0
    var dayOffset = 0
    var type = 0

    var entries: MutableList<EventEntry> = ArrayList()
}
