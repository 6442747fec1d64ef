package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import zalnevan.calendar.R

/**
 * A small "please wait" toast-like dialog with a spinner and message.
 */
class LoadingToastFragment : BaseDialogFragment<ViewBinding>() {

    var message: String? = null

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.loading_toast_fragment, parent, attachToParent) as LinearLayout
        return ViewBinding { view }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.root.findViewById<TextView>(R.id.loading_toast_message)!!.text = message
    }
}
