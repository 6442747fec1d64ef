/*
 * RxJava consumer that ignores its emitted value, focuses the view and asks the input method to
 * show the soft keyboard; a null view does nothing.
 */
package app.login.widget

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import io.reactivex.functions.Consumer

class ShowKeyboardConsumer(val context: Context, val view: View?) : Consumer<Long> {

  override fun accept(t: Long?) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    view?.run {
      requestFocus()
      imm.showSoftInput(view, 0)
    }
  }
}
