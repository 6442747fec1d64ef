/*
 * Shows a full-width bottom sheet offering to take a photo, pick a file or cancel. The four
 * overrides give the base dialog its bottom theme, screen-width size, window animations and bottom
 * gravity. createBinding verifies three text views and wraps them in a ThreeTextBinding with a
 * LinearLayout root. setupViews routes titleC to onTakePhoto and titleB to onPickFile, neither of
 * which dismisses, and titleA to dismissSafely.
 */
package app.login.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import app.login.databinding.ThreeTextBinding
import app.util.getScreenWidth
import com.zalnevan.libLogin.R

/**
 * 修改头像选择弹窗
 */
class PhotoSelectDialog : BaseDialogFragment<ViewBinding>() {

  interface PhotoSelectListener {
    fun onTakePhoto()
    fun onPickFile()
  }

  override fun getThemeResId(): Int {
    return R.style.BottomDialogTheme
  }

  override fun getDialogWidth(): Int {
    return getScreenWidth()
  }

  override fun getWindowAnimations(): Int {
    return R.style.BottomDialogAnimation
  }

  override fun getGravity(): Int {
    return Gravity.BOTTOM
  }

  override fun createBinding(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
  ): ViewBinding {
    val root = inflater.inflate(R.layout.login_dialog_bottom_select, parent, false)
    if (attachToParent) parent!!.addView(root)
    // Look up each required child; the id of the first missing one is reported
    var id = R.id.lib_login_photo_select_cancel
    val cancel = root.findViewById<TextView>(id)
    if (cancel != null) {
      id = R.id.lib_login_photo_select_file
      val file = root.findViewById<TextView>(id)
      if (file != null) {
        id = R.id.lib_login_photo_select_take_photo
        val takePhoto = root.findViewById<TextView>(id)
        if (takePhoto != null) {
          // The root here is a LinearLayout, unlike the other login dialogs, and any other root
          // type throws ClassCastException.
          return ThreeTextBinding(root as LinearLayout, cancel, file, takePhoto)
        }
      }
    }
    val resourceName = root.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  /**
   * When null, the two choices do nothing, but titleA still dismisses.
   */
  var listener: PhotoSelectListener? = null

  override fun setupViews(savedInstanceState: Bundle?) {
    binding<ThreeTextBinding>().titleC?.setOnClickListener(object : DebouncedClickListener() {
      override fun onDebouncedClick(view: View?) {
        // The dialog stays open after either choice, so closing it is left to the listener or to
        // the titleA action.
        if (isAdded) {
          listener?.onTakePhoto()
        }
      }
    })
    binding<ThreeTextBinding>().titleB?.setOnClickListener(object : DebouncedClickListener() {
      override fun onDebouncedClick(view: View?) {
        if (isAdded) {
          listener?.onPickFile()
        }
      }
    })
    binding<ThreeTextBinding>().titleA?.setOnClickListener(object : DebouncedClickListener() {
      override fun onDebouncedClick(view: View?) {
        dismissSafely()
      }
    })
  }
}
