package app.login.photo

/**
 * type is a Chinese label; PermissionRequester returns only GRANTED, DENIED and the two ONLY_
 * values.
 */
enum class PermissionResult(private val type: String) {
    /** 已授权 */
    GRANTED("已授权"),

    /** 未授权 */
    DENIED("未授权"),

    /** 无需授权 */
    NOT_NEED("无需授权"),

    /** 等待授权 */
    WAIT("等待授权"),

    /** 没有拍照权限 */
    ONLY_CAMERA_DENIED("没有拍照权限"),

    /** 没有读写权限 */
    ONLY_STORAGE_DENIED("没有读写权限")
}
