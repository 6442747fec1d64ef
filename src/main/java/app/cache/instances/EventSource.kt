package app.cache.instances

/**
 * Declares no members, so implementing it adds no methods to a class.
 */
interface EventSource
