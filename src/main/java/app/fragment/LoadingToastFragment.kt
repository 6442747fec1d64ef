/*
 * Builds its view in code, not from a layout file: a centred vertical LinearLayout with a
 * ProgressBar above a TextView. It then puts message into that TextView.
 */
package app.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment

/**
 * A small waiting dialog: a spinner with a message, shown while a request runs.
 */
class LoadingToastFragment : BaseDialogFragment<ViewBinding>() {

    /**
     * Read once in setupViews, so it must be set before then; a later change is not shown.
     */
    var message: String? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.addView(ProgressBar(context))
        val text = TextView(context)
        // The id lets setupViews find the TextView again through the root.
        text.id = android.R.id.message
        root.addView(text)
        if (attachToParent) parent?.addView(root)
        // The binding exposes only the root, and getRoot returns this LinearLayout.
        return ViewBinding { root }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.root.findViewById<TextView>(android.R.id.message)?.text = message
    }
}
