/*
 * Holds the fields of a relation profile form as LiveData, each with a starting value: a default
 * avatar asset, a fixed relation label, gender 1, age 0, and loading, enabled and editable all
 * false. The setters write through value, so they must run on the main thread.
 */
package app.birthday.relation

import app.birthday.Birthday
import app.calendar.datepicker.DatePickerDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Calendar

class ProfileViewModel : ViewModel() {
    val avatar: MutableLiveData<String> = MutableLiveData<String>("file:///android_asset/avatar/icon_default_avatar.png")
    val name: MutableLiveData<String> = MutableLiveData()
    val remark: MutableLiveData<String> = MutableLiveData()
    val relationLabel = MutableLiveData("朋友")
    /**
     * Lazy holders are created on first access and start with the value given here.
     */
    val gender: MutableLiveData<Int> by lazy {
        MutableLiveData(1)
    }
    val birthday: MutableLiveData<Calendar> by lazy {
        MutableLiveData()
    }
    val selectedDate: MutableLiveData<DatePickerDialog.DateSpec> by lazy {
        MutableLiveData<DatePickerDialog.DateSpec>()
    }
    var age: MutableLiveData<Int> = MutableLiveData(0)
    val loading: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }
    val enabled: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }
    val editable: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }
    val selectedRelation: MutableLiveData<Birthday> = MutableLiveData()
    val selectedTags: MutableLiveData<List<Int>> = MutableLiveData()

    fun setGender(value: Int) {
        gender.value = value
    }

    /**
     * Null becomes the empty string, so a name set through here is never null.
     */
    fun setName(value: String?) {
        name.value = value ?: ""
    }

    fun setRemark(value: String?) {
        remark.value = value ?: ""
    }

    fun setAge(value: Int) {
        age.value = value
    }
}
