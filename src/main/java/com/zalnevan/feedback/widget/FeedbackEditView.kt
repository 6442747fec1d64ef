/*
 * Builds the feedback form in code and keeps the picture list that both the UI and the submit
 * request read. A picture moves through uploadState: addImage sets 1 and starts the upload, and
 * CommentImageCallback receives the bean and this view. refreshImages labels each picture as
 * uploading, failed (state 2 without remoteUrl) or done. submit waits until every picture is in
 * state 2, sends only the uploaded addresses and flags submitting. CommentCreateCallback receives
 * this view, and handleCommentResult clears the form on success and notifies onCommitted.
 */
package com.zalnevan.feedback.widget

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.account.UserAccountManager
import app.feedback.api.CommentApi
import app.feedback.callback.CommentCreateCallback
import app.feedback.callback.CommentImageCallback
import app.feedback.model.CommentResult
import app.feedback.model.FileBean
import app.util.ToastUtils
import app.util.dpToPx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import zalnevan.calendar.R
import java.io.File

/**
 * The feedback form: the text, a contact, pictures (each uploaded as soon as it is added) and the
 * submit button. The result of a submit comes back through handleCommentResult.
 */
class FeedbackEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val contentEdit = EditText(context)
    val contactEdit = EditText(context)
    val imageRow = LinearLayout(context)
    val addImageView = TextView(context)
    val submitView = TextView(context)
    /**
     * Display order of the picture row; each entry carries its local path, upload state and remote
     * address.
     */
    val images = ArrayList<FileBean>()

    /** True while a comment is being sent; a second tap on submit then does nothing. */
    var submitting = false

    /** Asked to let the user pick a picture; the owner then calls addImage. */
    var onPickImage: (() -> Unit)? = null

    /** Told about a comment the server stored. */
    var onCommitted: ((CommentResult) -> Unit)? = null

    init {
        orientation = VERTICAL
        contentEdit.hint = context.getString(R.string.feedback_content_hint)
        contentEdit.gravity = Gravity.TOP or Gravity.START
        contentEdit.minLines = 5
        // Children are stacked as text, picture row, contact and submit button; the add button
        // lives inside the picture row.
        addView(contentEdit, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        imageRow.orientation = HORIZONTAL
        addView(imageRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addImageView.text = context.getString(R.string.feedback_add_image_text)
        addImageView.gravity = Gravity.CENTER
        // Without an onPickImage handler the add tap does nothing.
        addImageView.setOnClickListener { onPickImage?.invoke() }
        contactEdit.hint = context.getString(R.string.feedback_contact_hint)
        contactEdit.setSingleLine()
        addView(contactEdit, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        submitView.text = context.getString(R.string.feedback_submit_text)
        submitView.gravity = Gravity.CENTER
        submitView.setOnClickListener { submit() }
        addView(submitView, LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(44f).toInt()))
        refreshImages()
    }

    /** Adds a picture and starts its upload. */
    fun addImage(file: File) {
        val bean = FileBean(file.absolutePath)
        // State 1 marks an upload in flight; only state 2 counts as finished.
        bean.uploadState = 1
        images.add(bean)
        refreshImages()
        // Sent as a multipart part named "file" with the file's own name.
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/*".toMediaType()))
        CommentApi.instance.uploadImages(part)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CommentImageCallback(bean, this))
    }

    /** Redraws the picture row from images: a thumbnail each, marked while uploading or failed. */
    fun refreshImages() {
        // The row is rebuilt from scratch, so any change to images shows only after a call here.
        imageRow.removeAllViews()
        val size = dpToPx(64f).toInt()
        for (bean in images) {
            val cell = FrameLayout(context)
            val thumb = ImageView(context)
            thumb.scaleType = ImageView.ScaleType.CENTER_CROP
            thumb.setImageURI(Uri.fromFile(File(bean.localPath)))
            cell.addView(thumb, FrameLayout.LayoutParams(size, size))
            val state = when {
                // The checks run in order, so a picture not yet in state 2 shows as uploading even
                // though it has no remote address.
                bean.uploadState != 2 -> context.getString(R.string.feedback_image_uploading_text)
                bean.remoteUrl == null -> context.getString(R.string.feedback_image_failed_text)
                else -> null
            }
            if (state != null) {
                val label = TextView(context)
                label.text = state
                label.setTextColor(Color.WHITE)
                // Half-transparent black behind the label: alpha 0x80 over black.
                label.setBackgroundColor(0x80000000.toInt())
                cell.addView(label, FrameLayout.LayoutParams(size, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            }
            // A tap on a failed picture drops it.
            cell.setOnClickListener {
                // Only failed pictures react; taps on uploading or uploaded ones are ignored.
                if (bean.uploadState == 2 && bean.remoteUrl == null) {
                    images.remove(bean)
                    refreshImages()
                }
            }
            imageRow.addView(cell, LayoutParams(size, size).apply { marginEnd = dpToPx(8f).toInt() })
        }
        // The limit is kept only by hiding the add cell at four pictures; addImage itself does not
        // check the count.
        if (images.size < MAX_IMAGES) {
            imageRow.addView(addImageView, LayoutParams(size, size))
        }
    }

    /** Sends the comment with the addresses of the uploaded pictures. */
    fun submit() {
        if (submitting) return
        val content = contentEdit.text.toString().trim()
        // Whitespace-only text counts as empty.
        if (content.isEmpty()) {
            ToastUtils.showResToast(R.string.feedback_content_empty_tips)
            return
        }
        if (images.any { it.uploadState != 2 }) {
            ToastUtils.showResToast(R.string.feedback_image_uploading_tips)
            return
        }
        // Set before sending so that a second tap while the request runs returns at the first
        // check.
        submitting = true
        val params = LinkedHashMap<String, String>()
        params["accountId"] = UserAccountManager.getCurrentAccountId()
        params["content"] = content
        // The contact is optional and may be sent empty.
        params["contact"] = contactEdit.text.toString().trim()
        // Failed pictures have no remote address and are left out, so two uploaded pictures and
        // one failed give "u1,u2". With no pictures the value is empty.
        params["images"] = images.mapNotNull { it.remoteUrl }.joinToString(",")
        CommentApi.instance.createComment(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CommentCreateCallback(this))
    }

    companion object {
        const val MAX_IMAGES = 4

        /** A null result is a failed submit; the form then keeps what was written. */
        @JvmStatic
        fun handleCommentResult(view: FeedbackEditView, result: CommentResult?) {
            if (result == null) {
                ToastUtils.showResToast(R.string.feedback_submit_failed_tips)
                return
            }
            ToastUtils.showResToast(R.string.feedback_submit_success_tips)
            // The text and pictures are cleared while the contact is kept.
            view.contentEdit.setText("")
            view.images.clear()
            view.refreshImages()
            // Notified last, after the form is reset.
            view.onCommitted?.invoke(result)
        }
    }
}
