/*
 * Shows a second consent dialog built the same way as KindlyProtocolDialog, but from
 * dialog_protocol_stay and the dialog_protocol_content_for_stay body. createBinding requires
 * cancel, confirm, content and title text views and packs them into a ThreeTextBinding. setupViews
 * forwards firstText and secondText taps to the two listeners. It also links each agreement name
 * in the body with a ProtocolClickSpan. Listeners are read at tap time, so a null listener leaves
 * its text inert.
 */
package app.ui.flow.protocol

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import app.resource.ResourceUtils
import app.ui.binding.ThreeTextBinding
import zalnevan.calendar.R

class StayProtocolDialog: BaseDialogFragment<ViewBinding>() {

    /**
     * Invoked with the tapped view when secondText is clicked; if it is null, that tap has no
     * effect.
     */
    var confirmListener: View.OnClickListener? = null

    /**
     * Invoked with the tapped view when firstText is clicked; if it is null, that tap has no
     * effect.
     */
    var cancelListener: View.OnClickListener? = null

    /**
     * The lookup order is cancel, confirm, content, title, and the exception names the first view
     * not found. If every view except the title exists, the message names
     * protocol_dialog_title_view. The root is cast to LinearLayout.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.dialog_protocol_stay, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // Remembers the id being looked up so a missing view can be reported by name
        var missingId = R.id.protocol_dialog_cancel_view
        val cancelView = view.findViewById<TextView>(R.id.protocol_dialog_cancel_view)
        if (cancelView != null) {
            missingId = R.id.protocol_dialog_confirm_view
            val confirmView = view.findViewById<TextView>(R.id.protocol_dialog_confirm_view)
            if (confirmView != null) {
                missingId = R.id.protocol_dialog_content_view
                val contentView = view.findViewById<TextView>(R.id.protocol_dialog_content_view)
                if (contentView != null) {
                    missingId = R.id.protocol_dialog_title_view
                    val titleView = view.findViewById<TextView>(R.id.protocol_dialog_title_view)
                    if (titleView != null) {
                        return ThreeTextBinding(view as LinearLayout, cancelView, confirmView,
                            contentView, titleView)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        (binding as ThreeTextBinding).firstText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                cancelListener?.onClick(v)
            }
        })
        (binding as ThreeTextBinding).secondText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                confirmListener?.onClick(v)
            }
        })
        // A null or empty body leaves thirdText with null text and no links.
        val contentString = ResourceUtils.getString2(R.string.dialog_protocol_content_for_stay)
        val string = ResourceUtils.getString2(R.string.dialog_protocol_service_agreement)
        val string1 = ResourceUtils.getString2(R.string.dialog_protocol_privacy_agreement)
        // thirdText later gets LinkMovementMethod so that taps reach the ProtocolClickSpan objects
        // placed here.
        val spanString = if (contentString.isNullOrEmpty()) {
            null
        } else {
            SpannableString(contentString).apply {
                if (!string.isNullOrEmpty() || !string1.isNullOrEmpty()) {
                    if (!string.isNullOrEmpty()) {
                        // Only the first occurrence of each name is linked, and a name absent from
                        // the body gets no span.
                        val index = indexOf(string)
                        if (index != -1) {
                            // Kind 0 opens the service agreement. SPAN_EXCLUSIVE_EXCLUSIVE keeps
                            // text inserted at the span's edges outside the link.
                            setSpan(ProtocolClickSpan(0), index, index + string.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    if (!string1.isNullOrEmpty()) {
                        val index = indexOf(string1)
                        if (index != -1) {
                            setSpan(ProtocolClickSpan(1), index, index + string1.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            }
        }
        (binding as ThreeTextBinding).thirdText.text = spanString
        (binding as ThreeTextBinding).thirdText.movementMethod = LinkMovementMethod.getInstance()
    }
}
