package app.timer.model

import java.io.Serializable

/**
 * 专注任务
 */
class FocusItem : Serializable {
    //专注任务id
    var focusId = ""

    //专注任务名称
    var focusName: String? = null

    //是否为区域标题
    var focusSection = false

    //任务类型
    var focusType = 0

    //任务所属区域名称
    var focusSectionTitle: String? = null

    //专注任务是否勾选
    var isFocusChecked = false
}
