package app.birthday.relation

import app.birthday.Birthday
import app.calendar.datepicker.DatePickerDialog
import g.n.q
import g.n.z
import java.util.Calendar

class ProfileViewModel : z() {
    /**
     * The bundled default avatar is shown until another value is set.
     */
    val avatar: q<String> = q<String>("file:///android_asset/avatar/icon_default_avatar.png")
    val name: q<String> = q()
    val remark: q<String> = q()
    val relationLabel = q("朋友")
    val gender: q<Int> by lazy {
        // Gender starts at 1, and setGender passes values through unchecked.
        q(1)
    }
    val birthday: q<Calendar> by lazy {
        q()
    }
    val selectedDate: q<DatePickerDialog.DateSpec> by lazy {
        q<DatePickerDialog.DateSpec>()
    }
    var age: q<Int> = q(0)
    val loading: q<Boolean> by lazy {
        q(false)
    }
    val enabled: q<Boolean> by lazy {
        q(false)
    }
    val editable: q<Boolean> by lazy {
        q(false)
    }
    val selectedRelation: q<Birthday> = q()
    val selectedTags: q<List<Int>> = q()

    fun setGender(value: Int) {
        gender.j(value)
    }

    fun setName(value: String?) {
        // Null is stored as an empty string, so these setters never publish null.
        name.j(value ?: "")
    }

    fun setRemark(value: String?) {
        remark.j(value ?: "")
    }

    fun setAge(value: Int) {
        age.j(value)
    }
}
