/*
 * Shows a consent dialog whose body text links to the service and privacy agreements, with two tap
 * actions forwarded to optional listeners. createBinding inflates dialog_protocol_kindly and
 * requires four text views. setupViews then wires textOne and textTwo and turns the body string
 * into a SpannableString with a ProtocolClickSpan over each agreement name. Listeners are read at
 * tap time, so they can be set any time before the user taps.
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
import app.ui.binding.FourTextLinearBinding
import zalnevan.calendar.R

class KindlyProtocolDialog : BaseDialogFragment<ViewBinding>() {

    /**
     * Invoked with the tapped view when textTwo is clicked; if it is null, that tap has no effect.
     */
    var confirmListener: View.OnClickListener? = null

    /**
     * Invoked with the tapped view when textOne is clicked; if it is null, that tap has no effect.
     */
    var cancelListener: View.OnClickListener? = null

    /**
     * The views are looked up as cancel, confirm, content and title, and the exception names the
     * first one missing. For example, a layout without the content view reports
     * protocol_dialog_content_view. The root must be a LinearLayout because of the cast.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.dialog_protocol_kindly, parent, false)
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
                        return FourTextLinearBinding(view as LinearLayout, cancelView, confirmView,
                            contentView, titleView)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        (binding as FourTextLinearBinding).textOne.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                cancelListener?.onClick(v)
            }
        })
        (binding as FourTextLinearBinding).textTwo.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                confirmListener?.onClick(v)
            }
        })
        // All three strings come from resources. A null or empty body leaves textThree with null
        // text and no spans.
        val contentString = ResourceUtils.getString2(R.string.dialog_protocol_content)
        val string = ResourceUtils.getString2(R.string.dialog_protocol_service_agreement)
        val string1 = ResourceUtils.getString2(R.string.dialog_protocol_privacy_agreement)
        // textThree later gets LinkMovementMethod, which routes taps to the ClickableSpan objects
        // set here; without it, the spans would be styled but not clickable.
        val spanString = if (contentString.isNullOrEmpty()) {
            null
        } else {
            SpannableString(contentString).apply {
                // Each agreement name is linked only when it is non-empty and actually appears in
                // the body. Kind 0 marks the service agreement and kind 1 the privacy agreement.
                if (!string.isNullOrEmpty() || !string1.isNullOrEmpty()) {
                    if (!string.isNullOrEmpty()) {
                        // indexOf finds only the first occurrence, so a name repeated in the body
                        // is linked once. For the body "Read A and B" and the name "A", the index
                        // is 5 and the span covers 5 to 6.
                        val index = indexOf(string)
                        if (index != -1) {
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the
                            // name outside the link.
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
        (binding as FourTextLinearBinding).textThree.text = spanString
        (binding as FourTextLinearBinding).textThree.movementMethod = LinkMovementMethod.getInstance()
    }
}
