package app.storage

/**
 * Where a download is saved; the order is the one the download code switches on.
 */
enum class SavePath {
    DOWNLOAD,
    UPDATE,
    STORAGE,
    VOICE
}
