/*
 * Shows a two-button confirmation dialog. createBinding inflates the layout, checks that all four
 * text views exist and wraps them in a TextPairBinding. setupViews then wires the binding's titleB
 * to call the listener's onConfirm and dismiss, and titleA to dismiss alone. Clicks go through
 * DebouncedClickListener. With a null listener, the confirming click only closes the dialog.
 */
package app.login.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import app.login.databinding.TextPairBinding
import com.zalnevan.libLogin.R

class CommonDialog : BaseDialogFragment<ViewBinding>() {

  interface CommonDialogListener {
    fun onConfirm()
  }

  override fun createBinding(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
  ): ViewBinding {
    val root = inflater.inflate(R.layout.login_dialog_common, parent, false)
    // Inflation never attaches, so attaching is done here by hand; attachToParent set with a null
    // parent throws at parent!!.
    if (attachToParent) parent!!.addView(root)
    // Look up each required child; the id of the first missing one is reported
    var id = R.id.lib_login_common_dialog_tv_cancel
    val cancel = root.findViewById<TextView>(id)
    if (cancel != null) {
      id = R.id.lib_login_common_dialog_tv_confirm
      val confirm = root.findViewById<TextView>(id)
      if (confirm != null) {
        id = R.id.lib_login_common_dialog_tv_content
        val content = root.findViewById<TextView>(id)
        if (content != null) {
          id = R.id.lib_login_common_dialog_tv_title
          val title = root.findViewById<TextView>(id)
          if (title != null) {
            // The root is cast to ConstraintLayout, so a layout with any other root type throws
            // ClassCastException here.
            return TextPairBinding(root as ConstraintLayout, cancel, confirm, content, title)
          }
        }
      }
    }
    val resourceName = root.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  var listener: CommonDialogListener? = null

  override fun setupViews(savedInstanceState: Bundle?) {
    binding<TextPairBinding>().titleB?.setOnClickListener(object : DebouncedClickListener() {
      override fun onDebouncedClick(view: View?) {
        // The isAdded check stops a late debounced click from calling back after the fragment is
        // detached.
        if (isAdded) {
          listener?.onConfirm()
          dismissSafely()
        }
      }
    })
    binding<TextPairBinding>().titleA?.setOnClickListener(object : DebouncedClickListener() {
      override fun onDebouncedClick(view: View?) {
        dismissSafely()
      }
    })
  }
}
