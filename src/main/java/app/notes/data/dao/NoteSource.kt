package app.notes.data.dao

/**
 * Declares no members, so implementing it adds no methods to a class.
 */
interface NoteSource
