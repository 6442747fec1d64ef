/*
 * Maps the checked button to a gender code on the dialog; any other checked id, including -1 when
 * the check is cleared, leaves the previous value.
 */
package app.login.dialog

import android.widget.RadioGroup
import com.zalnevan.libLogin.R

/** Keeps GenderSelectDialog.selectedGender in step with the checked button: male 1, female 2. */
internal class GenderCheckListener(private val dialog: GenderSelectDialog) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.lib_login_user_gender_dialog_rb_male -> dialog.selectedGender = 1
            R.id.lib_login_user_gender_dialog_rb_female -> dialog.selectedGender = 2
        }
    }
}
