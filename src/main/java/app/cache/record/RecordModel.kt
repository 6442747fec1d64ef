package app.cache.record

/**
 * Declares no members, so it adds no contract to anything that implements it.
 */
interface RecordModel
