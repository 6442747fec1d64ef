package app.image.crop

/**
 * The crop asked for a picture: the output size in pixels and the frame's shape.
 */
class CropParams {
    var width: Int = 0
    var height: Int = 0
    var isCircle: Boolean = false
    var isSquare: Boolean = false
}
