package app.main.core.module.notify

/**
 * The reminder notifications posted so far, so they can be cancelled when their item is deleted
 * or the account is cleared.
 */
object NotificationChannels {

    class NotifiedItem(val notificationId: Int, val itemId: String?)

    val notifications = ArrayList<NotifiedItem>()

    @Synchronized
    fun markNotified(notificationId: Int, itemId: String?) {
        notifications.add(NotifiedItem(notificationId, itemId))
    }
}
