package app.cache.serversync

/**
 * Declares no members, so it adds no contract to anything that implements it.
 */
interface ServerSyncModel
