package app.cache.image

/**
 * Declares no members, so implementing it adds no methods to a class.
 */
interface ImageSource
