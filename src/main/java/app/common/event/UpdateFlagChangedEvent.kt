package app.common.event

/**
 * Posted on EventBus when the "new version available" flag is written.
 */
class UpdateFlagChangedEvent
