/*
 * Records the outcome of one image upload on its FileBean, then makes the edit view redraw its
 * images.
 */
package app.feedback.callback

import app.feedback.model.FileBean
import app.feedback.model.ImageUploadResult
import app.net.ApiCallback
import app.net.error.ApiException
import app.net.error.ErrorType
import com.zalnevan.feedback.widget.FeedbackEditView

/**
 * Each instance serves one upload and updates only the bean it was given.
 */
class CommentImageCallback(
    private val repository: FileBean,
    private val view: FeedbackEditView
) : ApiCallback<Any>() {

    /**
     * On error the remote URL is set to null, so the bean keeps no link from this upload.
     */
    override fun onError(error: ApiException, type: ErrorType) {
        repository.setRemoteUrl(null)
        repository.setUploadState(2)

        view.refreshImages()
    }

    override fun onSuccess(result: Any) {
        // Throws ClassCastException if the result is not an ImageUploadResult.
        val imageData = result as ImageUploadResult

        repository.setRemoteUrl(imageData.imageUrl)
        repository.setUploadState(2)

        view.refreshImages()
    }

}
