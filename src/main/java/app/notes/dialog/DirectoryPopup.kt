/*
 * Builds and shows a drop-down directory picker. showPopup wires a DirectoryAdapter over the given
 * list, with DirectoryPopupClickListener forwarding row taps to onDirectorySelected. The add
 * view's tap goes to onDismiss. The window is placed below the anchor, shifted left by half the
 * content's measured width, and returned to the caller. With a null context nothing is shown and
 * null is returned.
 */
package app.notes.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.click.DebouncedClickListener
import app.notes.adapter.DirectoryAdapter
import app.notes.model.DirectoryItem
import app.util.dpToPx
import app.util.measureViewWidth
import zalnevan.calendar.R

/**
 * 展示目录选择的下拉弹窗。
 */
object DirectoryPopup {

    /**
     * 目录弹窗的回调。
     */
    interface DirectoryPopupListener {

        /**
         * 用户选择某个目录时触发。
         */
        fun onDirectorySelected(item: DirectoryItem?)

        /**
         * 用户点击新增目录时触发。
         */
        fun onDismiss()

    }

    /**
     * 构造弹窗，根据内容宽度计算水平偏移后显示在锚点下方。
     */
    fun showPopup(
        context: Context?,
        anchor: View,
        list: List<DirectoryItem?>?,
        listener: DirectoryPopupListener?,
    ): PopupWindow? {
        // The let block yields the window and its measured width as a pair. A null context falls
        // back to (null, 0), which skips showing.
        var (popup, offsetX) = context?.let {
            val contentView = LayoutInflater.from(it).inflate(R.layout.notes_directory_popup_view, null, false)
            // 逐个查找布局中的控件，缺失时抛出异常
            var missingId = R.id.notes_directory_popup_add_view
            val addView = contentView.findViewById<TextView>(R.id.notes_directory_popup_add_view)
            if (addView != null) {
                missingId = R.id.notes_directory_popup_recycler_view
                val recyclerView = contentView.findViewById<RecyclerView>(R.id.notes_directory_popup_recycler_view)
                if (recyclerView != null) {
                    val rootView = contentView as LinearLayout
                    addView.setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(view: View?) {
                            // The add view reports through onDismiss, and the window is not closed
                            // here.
                            listener?.onDismiss()
                        }
                    })
                    val adapter = DirectoryAdapter(it, list)
                    recyclerView.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
                    recyclerView.adapter = adapter
                    adapter.itemClickListener = DirectoryPopupClickListener(listener, adapter)
                    // The width is measured before the window exists, so the horizontal offset is
                    // known at show time.
                    val offset = rootView.measureViewWidth()
                    //设置PopupWindow弹窗属性
                    val popupWindow = PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                    popupWindow.contentView = rootView
                    // A transparent background drawable together with isOutsideTouchable lets a
                    // touch outside the window dismiss it.
                    popupWindow.setBackgroundDrawable(ColorDrawable(0))
                    popupWindow.isOutsideTouchable = true
                    popupWindow.isTouchable = true
                    //设置PopupWindow可获取焦点
                    popupWindow.isFocusable = true
                    return@let popupWindow to offset
                }
            }
            throw NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(missingId))
        } ?: (null to 0)

        // For example, content 301 px wide is halved by integer division to 150, giving x = -150.
        // The window sits 12 dp below the anchor.
        popup?.showAsDropDown(anchor, -(offsetX / 2), 12f.dpToPx().toInt())
        return popup
    }

}
