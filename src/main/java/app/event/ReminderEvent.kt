package app.event

import app.net.error.ApiException

/**
 * Posted when the server refuses the stored login during background work (HTTP 401); home answers
 * with UserAccountManager.handleOfflineError. The sync posts it as its subclass UnauthorizedEvent.
 */
open class ReminderEvent(val error: ApiException)
