/*
 * Forwards a directory row tap to the popup listener as the adapter's item at that position. With
 * a null listener the tap is dropped.
 */
package app.notes.dialog

import android.view.View
import app.base.adapter.BaseListAdapter
import app.notes.adapter.DirectoryAdapter

/**
 * 将目录列表的条目点击转发给弹窗回调。
 */
class DirectoryPopupClickListener(
    private val listener: DirectoryPopup.DirectoryPopupListener?,
    private val adapter: DirectoryAdapter
) : BaseListAdapter.OnItemClickListener {

    override fun onItemClick(v: View, position: Int) {
        listener?.onDirectorySelected(adapter.getItem(position))
    }

}
