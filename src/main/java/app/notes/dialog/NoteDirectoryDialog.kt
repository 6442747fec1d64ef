/*
 * Shows one dialog for both creating and renaming a directory. createBinding gathers the layout's
 * five views into an EditTextBinding. setupViews wires the two buttons, caps input length and
 * picks the title from initialName. initialName is read only once, in setupViews, so it must be
 * set before the views are set up; listener is read at click time.
 */
package app.notes.dialog

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import app.ui.binding.EditTextBinding
import zalnevan.calendar.R

/**
 * 目录重命名，新建的弹出框
 */
class NoteDirectoryDialog : BaseDialogFragment<ViewBinding>() {

    /**
     * 对话框的结果回调。
     */
    var listener: NameListener? = null

    /**
     * 首次显示到输入框中的初始名称，为空表示新建。
     */
    var initialName: String? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        add: Boolean
    ): ViewBinding {
        val root = inflater.inflate(R.layout.notes_directory_dialog_view, container, false)
        // The view is inflated detached and attached by hand only when add is true. In that case
        // container must be non-null, or the !! throws.
        if (add) {
            container!!.addView(root)
        }
        // 逐个查找布局中的控件，缺失时抛出异常
        var missingId = R.id.notes_directory_dialog_cancel_view
        val cancelView = root.findViewById<TextView>(R.id.notes_directory_dialog_cancel_view)
        if (cancelView != null) {
            missingId = R.id.notes_directory_dialog_confirm_view
            val confirmView = root.findViewById<TextView>(R.id.notes_directory_dialog_confirm_view)
            if (confirmView != null) {
                missingId = R.id.notes_directory_dialog_edit_view
                val editText = root.findViewById<AppCompatEditText>(R.id.notes_directory_dialog_edit_view)
                if (editText != null) {
                    missingId = R.id.notes_directory_dialog_title_view
                    val titleView = root.findViewById<TextView>(R.id.notes_directory_dialog_title_view)
                    if (titleView != null) {
                        return EditTextBinding(root as LinearLayout, cancelView, confirmView, editText, titleView)
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the first missing view.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * 初始化输入框和确认/取消按钮的交互逻辑。
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        val binding = binding as EditTextBinding
        binding.label.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                dismissSafely()
            }
        })
        binding.hint.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // The text is trimmed before reporting, so "  Work " arrives as "Work". Blank
                // input arrives as an empty string and null text as null. The dialog stays open
                // after confirming.
                var name = binding.editText.text?.trim()?.toString()
                listener?.onConfirm(name)
            }
        })
        // Caps entry at 40 characters.
        binding.editText.filters = arrayOf(InputFilter.LengthFilter(40))
        // A null or empty initialName selects the add title and leaves the field blank. Otherwise
        // the modify title is shown and the field is prefilled.
        if (initialName.isNullOrEmpty()) {
            binding.counter.setText(R.string.notes_directory_add_string)
        } else {
            binding.counter.setText(R.string.notes_directory_mod_string)
            binding.editText.setText(initialName)
        }
    }

    /** 创建或修改目录名称时的回调。 */
    fun interface NameListener {
        /**
         * 输入确认后返回希望保存的目录名称。
         */
        fun onConfirm(name: String?)
    }

}
