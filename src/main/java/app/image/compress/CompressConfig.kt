package app.image.compress

/**
 * How a taken photo is compressed: at most maxFileSize bytes and maxPixels on its longer side.
 * isRetainOriginal keeps the uncompressed file beside the result (TakeResult's originalPath).
 */
class CompressConfig(from: CompressConfig?) {
    var maxFileSize: Int = from?.maxFileSize ?: 100 * 1024
    var maxPixels: Int = from?.maxPixels ?: 1200
    var isRetainOriginal: Boolean = from?.isRetainOriginal ?: true
}
