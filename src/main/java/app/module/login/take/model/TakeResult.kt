package app.module.login.take.model

/**
 * The photos a TakePhotoHelper request produced. path is the cropped and compressed file,
 * originalPath the picture as taken or picked.
 */
class TakeResult(val images: List<TImage>) {

    class TImage(val path: String?, val originalPath: String?)
}
