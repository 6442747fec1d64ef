package app.base.event

/**
 * Posted when a folder is picked in the folder manager; the notes tab switches to dirId
 * (null for all notes).
 */
data class ChangeNoteDirEvent(val dirId: String?)
