package app.module.login.take.model

import java.io.Serializable

/**
 * The pictures a TakePhotoHelper run produced. Each image keeps the file it was cropped into
 * (originalPath) and, when compression ran, the compressed copy (compressPath); path is the one to
 * use, the compressed copy when there is one.
 */
class TakeResult(val images: List<TImage?>?) : Serializable {

    class TImage(var originalPath: String?) : Serializable {
        var compressPath: String? = null

        val path: String?
            get() = compressPath ?: originalPath
    }
}
