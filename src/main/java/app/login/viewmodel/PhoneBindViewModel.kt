package app.login.viewmodel

import android.app.Application
import app.login.api.AccountRepository
import g.n.a
import g.n.q

/**
 * Holds the phone, error and sms code id for binding; PhoneBindSmsCallback writes smsCodeLiveData.
 */
class PhoneBindViewModel(application: Application) : a(application) {

    val tag = "PhoneBindViewModel"

    val sender by lazy { AccountRepository() }

    var phoneLiveData = q<String>()

    var errorLiveData = q<String>()

    var smsCodeLiveData = q<String>()

}
