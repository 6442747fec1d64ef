package app.notes.model

import app.notes.data.dao.Note

/**
 * 列表展示所需的笔记条目包装，包含位置与时间戳等附加信息。
 */
class NoteListItem {

    /** 与数据库一致的笔记实体。 */
    var note: Note? = null

    /** 笔记在 UI 列表中的位置。 */
    var position = 0

    /** 时间戳。 */
    var timestamp: Long = 0

}
