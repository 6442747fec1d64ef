package app.notes.model

import app.notes.data.dao.NoteDir

/**
 * 弹窗中展示的笔记目录实体，依附于数据库 `NoteDir`。
 */
class DirectoryItem {

    /** 对应的实体对象。 */
    var entity: NoteDir? = null

    /** 目录 ID。 */
    var directoryId = 0

    /** 目录名称，用于 UI 展示。 */
    var directoryName: String? = null

    /** 当前目录下的笔记数量。 */
    var noteCount = 0

}
