/*
 * Applies a relation filter picked in ChoicePopup on the birthday tab screen. It looks up the
 * matching pre-grouped list in the view model and publishes both the chosen type and that list.
 * Cancelling the popup only resets the title arrow icon.
 */
package app.birthday.ui

import app.birthday.Birthday
import app.birthday.blessing.RelationTypes
import app.dialog.ChoicePopup
import app.ui.binding.BirthdayTabPagerBinding
import com.zalnevan.dotdrip.modules.birthday.BirthdayActivity
import zalnevan.calendar.R

class RelationSelectListener(private val activity: BirthdayActivity) : ChoicePopup.ChoicePopupListener {
    override fun onItemSelected(relationType: String) {
        val viewModel = activity.viewModel
        val data: List<Birthday>?
        if (relationType == "relation_total") {
            data = viewModel.allRelations.value
        } else {
            // The first five entries of relationNames map to groups A through E. Any other string
            // falls to otherRelations. For example, relationNames[2] selects relationGroupC.
            data = when (relationType) {
                RelationTypes.relationNames[0] -> viewModel.relationGroupA.value
                RelationTypes.relationNames[1] -> viewModel.relationGroupB.value
                RelationTypes.relationNames[2] -> viewModel.relationGroupC.value
                RelationTypes.relationNames[3] -> viewModel.relationGroupD.value
                RelationTypes.relationNames[4] -> viewModel.relationGroupE.value
                else -> viewModel.otherRelations.value
            }
        }

        // The type is published before the list, so observers of relationTotal run before
        // pendingRelations changes.
        viewModel.relationTotal.value = relationType
        viewModel.pendingRelations.value = data
    }

    /**
     * Resets the title arrow to point down when the popup is dismissed without a choice.
     */
    override fun onCancel() {
        (activity.getBinding() as BirthdayTabPagerBinding)
                .secondImage.setImageResource(R.mipmap.nav_ic_triangle_down_white)
    }
}
