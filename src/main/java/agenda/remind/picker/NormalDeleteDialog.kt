/*
 * Shows a plain yes/no delete confirmation. createBinding inflates the layout and wraps its four
 * text views in a TextPairBinding. setupViews then wires the cancel and confirm views so each one
 * reports to the optional listener and then closes the dialog.
 */
package agenda.remind.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import app.ui.binding.TextPairBinding
import zalnevan.calendar.R

class NormalDeleteDialog : BaseDialogFragment<TextPairBinding>() {
  // The pair binding keeps the cancel and confirm views as its title and subtitle.
  private val TextPairBinding.cancelView get() = tvTitle
  private val TextPairBinding.confirmView get() = tvSubTitle
  /**
   * Optional callback, read at the moment of each tap, so it only needs to be set before the user
   * clicks.
   */
  var listener: DeleteListener? = null

  override fun createBinding(
      inflater: LayoutInflater,
      container: ViewGroup?,
      attachToParent: Boolean
  ): TextPairBinding {
    // The layout is inflated unattached and added by hand below; a true attachToParent with a null
    // container throws at the !!.
    val root = inflater.inflate(R.layout.agenda_normal_delete_dialog, container, false)
    if (attachToParent) {
      container!!.addView(root)
    }
    // 按顺序查找子View，缺失时抛出带资源名的异常
    fun <T : View> findRequired(id: Int): T =
        root.findViewById<T>(id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(id))
    // Each lookup throws a NullPointerException naming the missing resource rather than returning
    // null.
    val cancelView = findRequired<TextView>(R.id.agenda_normal_delete_cancel_view)
    val confirmView = findRequired<TextView>(R.id.agenda_normal_delete_confirm_view)
    val contentView = findRequired<TextView>(R.id.agenda_normal_delete_content_view)
    val titleView = findRequired<TextView>(R.id.agenda_normal_delete_title_view)
    // The views are passed in the constructor's positional order; the cast throws a
    // ClassCastException if the layout root is not a ConstraintLayout.
    return TextPairBinding(root as ConstraintLayout, cancelView, confirmView, contentView, titleView)
  }

  override fun setupViews(savedInstanceState: Bundle?) {
    // 取消
    binding.cancelView.setOnClickListener(
        object : DebouncedClickListener() {
          override fun onDebouncedClick(v: View) {
            // A null listener is allowed: the tap then only dismisses the dialog.
            listener?.onCancel()
            dismissSafely()
          }
        })
    // 确认
    binding.confirmView.setOnClickListener(
        object : DebouncedClickListener() {
          override fun onDebouncedClick(v: View) {
            listener?.onConfirm()
            dismissSafely()
          }
        })
  }

  interface DeleteListener {
    fun onCancel()

    fun onConfirm()
  }
}
