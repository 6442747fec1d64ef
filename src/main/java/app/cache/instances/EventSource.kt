/*
 * Declares EventInstance queries keyed by a nullable user id and filtered by event id, day numbers
 * or time bounds, plus getEventBegins, which returns EventBegin objects.
 */
package app.cache.instances

/**
 * Data access for the instances table (AppDatabase.getInstanceDao()).
 */
interface EventSource {
    fun insertAll(instances: List<@JvmWildcard EventInstance>)
    fun deleteAll()
    fun deleteByEvent(userid: String?, eventId: String?)
    fun getByDayRange(userid: String?, daybegin: Int, dayend: Int): List<EventInstance>
    fun getByEventAndDay(userid: String?, eventId: String?, day: Int): EventInstance?
    fun getByTypeAndTime(type: Int, userid: String?, before: Long, after: Long): List<EventInstance>
    fun getByTime(userid: String?, before: Long, after: Long): List<EventInstance>
    fun getEventBegins(userid: String?, dayFrom: Int, dayTo: Int): List<EventBegin>
}
