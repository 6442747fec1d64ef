/*
 * Shows a gender picker with two radio buttons, a confirm action and a close icon. createBinding
 * verifies all seven child views and wraps them in a RadioFormBinding. setupViews checks radioB,
 * unchecks radioA, sets selectedGender to 1 and hands the radio group to a GenderCheckListener
 * built on this dialog. Confirming passes the current selectedGender to the listener and
 * dismisses, and the close icon calls onClose and dismisses.
 */
package app.login.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import app.login.databinding.RadioFormBinding
import com.zalnevan.libLogin.R

class GenderSelectDialog : BaseDialogFragment<ViewBinding>() {

  interface GenderSelectListener {
    fun onGenderConfirmed(gender: Int)
    fun onClose()
  }

  override fun createBinding(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
  ): ViewBinding {
    val root = inflater.inflate(R.layout.login_dialog_select_gender, parent, false)
    if (attachToParent) parent!!.addView(root)
    // Look up each required child; the id of the first missing one is reported
    var id = R.id.lib_login_gender_dialog_iv_cancel
    val cancel = root.findViewById<ImageView>(id)
    if (cancel != null) {
      id = R.id.lib_login_gender_dialog_tv_confirm
      val confirm = root.findViewById<TextView>(id)
      if (confirm != null) {
        id = R.id.lib_login_gender_dialog_tv_tip
        val tip = root.findViewById<TextView>(id)
        if (tip != null) {
          id = R.id.lib_login_gender_dialog_tv_title
          val title = root.findViewById<TextView>(id)
          if (title != null) {
            id = R.id.lib_login_user_gender_dialog_rb_female
            val female = root.findViewById<RadioButton>(id)
            if (female != null) {
              id = R.id.lib_login_user_gender_dialog_rb_male
              val male = root.findViewById<RadioButton>(id)
              if (male != null) {
                id = R.id.lib_login_user_gender_dialog_rg_gender
                val genderGroup = root.findViewById<RadioGroup>(id)
                if (genderGroup != null) {
                  // As in the other dialogs, the root must be a ConstraintLayout or this cast
                  // throws.
                  return RadioFormBinding(
                    root as ConstraintLayout, cancel, confirm, tip,
                    title, female, male, genderGroup
                  )
                }
              }
            }
          }
        }
      }
    }
    val resourceName = root.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }

  var listener: GenderSelectListener? = null
  /**
   * Starts at DEFAULT_VALUE, but setupViews overwrites it with 1, so a confirm with no radio
   * change reports 1. The field is public and mutable, and confirm reads whatever value it holds
   * at click time.
   */
  var selectedGender = DEFAULT_VALUE

  override fun setupViews(savedInstanceState: Bundle?) {
    try {
      // These checks run before the change listener is attached at the group, so they never reach
      // GenderCheckListener; selectedGender is therefore set by hand to match.
      binding<RadioFormBinding>().radioB?.isChecked = true
      binding<RadioFormBinding>().radioA?.isChecked = false
      selectedGender = 1
      binding<RadioFormBinding>().group?.setOnCheckedChangeListener(GenderCheckListener(this))
      binding<RadioFormBinding>().title?.setOnClickListener(object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
          // Without isAdded, a debounced click arriving after the fragment is detached would still
          // fire the callback.
          if (isAdded) {
            listener?.onGenderConfirmed(selectedGender)
            dismissSafely()
          }
        }
      })
      binding<RadioFormBinding>().icon?.setOnClickListener(object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
          if (isAdded) {
            listener?.onClose()
            dismissSafely()
          }
        }
      })
    } catch (e: Throwable) {
    }
  }


}
