/*
 * Holds an hour, a minute, a day offset, a numeric type and a list of EventEntry objects as public
 * mutable fields.
 */
package b.a.a.a.a.model

import app.agenda.entry.EventEntry

class AheadSettings {
    @JvmField var hour = 0
    @JvmField var minute = 0
    @JvmField var dayOffset = 0
    @JvmField var type = 0

    @JvmField var entries: MutableList<EventEntry> = ArrayList()
}
