/*
 * Holds phone-binding LiveData; PhoneBindSmsCallback posts the SMS code id here and logs with tag.
 */
package app.login.viewmodel

import android.app.Application
import app.login.api.AccountRepository
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class PhoneBindViewModel(application: Application) : AndroidViewModel(application) {

    val tag = "PhoneBindViewModel"

    /**
     * Assigned with lazy rather than delegated, so callers hold a Lazy and must read its value.
     */
    @JvmField
    val sender = lazy { AccountRepository() }

    @JvmField var phoneLiveData = MutableLiveData<String>()

    @JvmField var errorLiveData = MutableLiveData<String>()

    @JvmField var smsCodeLiveData = MutableLiveData<String>()

}
