/*
 * Shows a dialog for editing a nickname. createBinding checks that all five views exist and builds
 * a CodeFormBinding. setupViews focuses the input, prefills it from nickname and calls
 * showKeyboard. The titleB action trims the text, validates its length, passes it to
 * OnNickConfirmedListener and dismisses, while titleA only dismisses. showKeyboard measures the
 * window and, when the keyboard seems absent, runs ShowKeyboardConsumer after a 200 ms delay tied
 * to this fragment's lifecycle.
 */
package app.login.dialog

import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.login.databinding.CodeFormBinding
import app.login.widget.ShowKeyboardConsumer
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class NickEditDialog : BaseDialogFragment<ViewBinding>() {

  companion object {
    const val DEFAULT_VALUE = 0
  }

  interface OnNickConfirmedListener {
    fun onNickConfirmed(nickName: String)
  }

  override fun createBinding(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
  ): ViewBinding {
    val root = inflater.inflate(R.layout.login_dialog_edit_nick, parent, false)
    if (attachToParent) parent!!.addView(root)
    // Look up each required child; the id of the first missing one is reported
    var id = R.id.lib_login_dialog_edit_tv_cancel
    val cancel = root.findViewById<TextView>(id)
    if (cancel != null) {
      id = R.id.lib_login_dialog_edit_tv_confirm
      val confirm = root.findViewById<TextView>(id)
      if (confirm != null) {
        id = R.id.lib_login_edit_dialog_tv_title
        val title = root.findViewById<TextView>(id)
        if (title != null) {
          id = R.id.lib_login_user_dialog_edit_nick
          val nickInput = root.findViewById<EditText>(id)
          if (nickInput != null) {
            id = R.id.lib_login_user_rl_dialog_edit_nick
            val nickLayout = root.findViewById<LinearLayout>(id)
            if (nickLayout != null) {
              return CodeFormBinding(root as ConstraintLayout, cancel, confirm, title, nickInput, nickLayout)
            }
          }
        }
      }
    }
    val resourceName = root.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  /**
   * Must be assigned before setupViews runs for it to appear in the input; null leaves the field
   * empty with the cursor at 0.
   */
  var nickname: String? = ""
  var listener: OnNickConfirmedListener? = null

  override fun setupViews(savedInstanceState: Bundle?) {
    binding<CodeFormBinding>().input?.requestFocus()

    binding<CodeFormBinding>().titleB?.setOnClickListener(object : DebouncedClickListener() {
      override fun onDebouncedClick(view: View?) {
        try {
          if (isAdded) {
            // Null when the input view or its text is missing; trimming first means "  ab  "
            // counts as 2 characters.
            val nick = binding<CodeFormBinding>().input?.text?.trim()?.toString()
            // The trimmed nickname is accepted only with 2 through 30 characters; anything else
            // shows a toast and keeps the dialog open.
            if (nick.isNullOrBlank() || nick.length < 2 || nick.length > 30) {
              ToastUtils.showCenterToast("请输入2~30位昵称")
              return
            }
            // nick is smart-cast to non-null by the isNullOrBlank check above.
            listener?.onNickConfirmed(nick)
            dismissSafely()
          }
        } catch (ignore: Throwable) {
          if (AppGlobals.debug)
            ignore.printStackTrace()
        }
      }
    })
    binding<CodeFormBinding>().titleA?.setOnClickListener(object : DebouncedClickListener() {
      override fun onDebouncedClick(view: View?) {
        dismissSafely()
      }
    })
    try {
      binding<CodeFormBinding>().input?.setText(nickname)
      // Runs after setText, so the index equals the new text length and the cursor lands at the
      // end.
      binding<CodeFormBinding>().input?.setSelection(nickname?.length ?: 0)
      showKeyboard()
    } catch (ignore: Throwable) {
      if (AppGlobals.debug) {
        ignore.printStackTrace()
      }
    }
  }

  fun showKeyboard() {
    val activity = requireActivity()
    if (activity.isFinishing) return
    // Example: decor height 2400, visible frame bottom 2280, real height 2400 against display
    // height 2280 gives 1600 <= 2280 + 120, so the keyboard is requested. An open keyboard that
    // lifts the bottom to 1400 gives 1520 and skips the request. Integer division rounds two
    // thirds of the height down.
    val focusHeight = activity.window.decorView.height
    val visibleBottom = Rect()
    activity.window.decorView.getWindowVisibleDisplayFrame(visibleBottom)
    val dm = DisplayMetrics()
    activity.windowManager.defaultDisplay.getMetrics(dm)
    val displayHeight = dm.heightPixels
    // getRealMetrics overwrites the same DisplayMetrics, which is why displayHeight is read out
    // first.
    activity.windowManager.defaultDisplay.getRealMetrics(dm)
    val realHeight = dm.heightPixels
    val heightDifference =
      (if (realHeight > displayHeight) realHeight - displayHeight else 0)
    // Only request the keyboard when it is not already covering the window
    val canFocus = focusHeight * 2 / 3 <= visibleBottom.bottom + heightDifference
    if (canFocus) {
      val input = binding<CodeFormBinding>().input
      // The timer fires on an io scheduler and the consumer runs on the main thread. The
      // subscription is disposed at ON_DESTROY, so a destroyed dialog never gets the keyboard
      // request.
      Flowable.timer(200, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
        .subscribe(ShowKeyboardConsumer(activity, input))
    }
  }

}
