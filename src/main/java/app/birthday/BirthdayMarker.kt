package app.birthday

/**
 * Declares no members, so implementing it only adds a type.
 */
interface BirthdayMarker {
}
