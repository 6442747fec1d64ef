package app.event

/**
 * Posted on EventBus when stored data changes: type names what changed (for example 1 agendas,
 * 4 notes, 7 holidays), action the kind of change.
 */
data class AnalyticsEvent(val type: Int, val action: Int)
