package app.image.compress

import java.io.Serializable

/**
 * How a picked or taken picture is compressed: the largest file size in bytes, the longest side
 * in pixels, whether to compress at all, and whether the original file is kept beside the result.
 * A config given to the constructor is copied.
 */
class CompressConfig(source: CompressConfig?) : Serializable {
    var maxSize: Int = source?.maxSize ?: 100 * 1024
    var maxPixel: Int = source?.maxPixel ?: 1200
    var isEnableCompress: Boolean = source?.isEnableCompress ?: true
    var isRetainOriginal: Boolean = source?.isRetainOriginal ?: true
}
