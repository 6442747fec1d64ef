package app.festival

/**
 * Declares no members, so implementing it only adds a type.
 */
interface FestivalMarker {
}
