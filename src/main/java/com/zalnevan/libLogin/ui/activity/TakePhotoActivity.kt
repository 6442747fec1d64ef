package com.zalnevan.libLogin.ui.activity

import android.content.Intent
import android.view.View
import androidx.viewbinding.ViewBinding
import app.module.login.take.model.TakeResult
import com.dordenia.common.app.KiiBaseActivity

/**
 * Base of the screens that set an avatar: owns the TakePhotoHelper, hands it the activity results
 * and receives its outcome through takeSuccess / takeFail.
 */
abstract class TakePhotoActivity<T : ViewBinding> : KiiBaseActivity<T>() {

    val TAG: String = javaClass.simpleName

    var takePhotoHelper: TakePhotoHelper? = TakePhotoHelper(this)

    abstract fun takeSuccess(result: TakeResult?)

    abstract fun takeFail(result: TakeResult?, msg: String?)

    /** The user backed out of the camera or the gallery. */
    open fun onTakeCancel() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        takePhotoHelper?.onActivityResult(requestCode, resultCode, data)
    }

    open fun getStateView(): View? = null

    override fun getStatusBarView(): View? = getStateView()

    open fun release() {
        takePhotoHelper = null
    }

    override fun onRelease() {
        release()
    }
}
