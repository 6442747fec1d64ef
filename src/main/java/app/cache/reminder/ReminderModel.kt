package app.cache.reminder

/**
 * Declares no members, so it adds no contract to anything that implements it.
 */
interface ReminderModel
