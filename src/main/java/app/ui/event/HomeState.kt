package app.ui.event

/**
 * Posted on EventBus when an account setting changes; type says which (3 restarts the reminders).
 */
data class HomeState(val type: Int)
