package app.image.crop

/**
 * The size a photo is cropped to (output width x height). isSquare crops the centre square
 * before scaling.
 */
class CropParams {
    var width: Int = 0
    var height: Int = 0
    var isSquare: Boolean = false
}
