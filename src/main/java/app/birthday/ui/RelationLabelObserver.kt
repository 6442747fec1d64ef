/*
 * Sets the birthday tab pager's title from the observed relation type. RelationTypes turns the
 * type into a description, and "全部" is shown when that description is null.
 */
package app.birthday.ui

import app.birthday.blessing.RelationTypes
import app.ui.binding.BirthdayTabPagerBinding
import com.zalnevan.dotdrip.modules.birthday.BirthdayActivity
import androidx.lifecycle.Observer

class RelationLabelObserver(private val activity: BirthdayActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // An unchecked cast, so a value that is not a String throws here.
        val type = value as String?

        (activity.getBinding() as BirthdayTabPagerBinding).titleText.text =
                RelationTypes.getRelationDesc(type) ?: "全部"
    }
}
