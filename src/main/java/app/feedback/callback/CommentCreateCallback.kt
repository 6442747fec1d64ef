/*
 * Finishes a comment submission on the edit view by clearing its submitting flag and passing the
 * created comment, or null on error, to the view's handler.
 */
package app.feedback.callback

import app.feedback.model.CommentResult
import app.net.ApiCallback
import app.net.error.ApiException
import app.net.error.ErrorType
import com.zalnevan.feedback.widget.FeedbackEditView

class CommentCreateCallback(private val view: FeedbackEditView) :
    ApiCallback<Any>() {

    override fun onError(error: ApiException, type: ErrorType) {
        view.submitting = false

        FeedbackEditView.handleCommentResult(view, null)
    }

    /**
     * The cast throws ClassCastException if the result is not a CommentResult.
     */
    override fun onSuccess(result: Any) {
        val comment = result as CommentResult

        view.submitting = false

        FeedbackEditView.handleCommentResult(view, comment)
    }

}
