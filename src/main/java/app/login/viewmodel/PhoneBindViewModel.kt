package app.login.viewmodel

import android.app.Application
import app.login.api.AccountRepository
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * Holds the phone, error and sms code id for binding; PhoneBindSmsCallback writes smsCodeLiveData.
 */
class PhoneBindViewModel(application: Application) : AndroidViewModel(application) {

    val tag = "PhoneBindViewModel"

    @JvmField
    val sender = lazy { AccountRepository() }

    var phoneLiveData = MutableLiveData<String>()

    var errorLiveData = MutableLiveData<String>()

    var smsCodeLiveData = MutableLiveData<String>()

}
