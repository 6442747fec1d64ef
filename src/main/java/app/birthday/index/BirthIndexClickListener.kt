package app.birthday.index

import android.view.View
import app.birthday.list.BirthdayIndexAdapter
import app.birthday.model.BirthNameSortItem
import app.core.AppGlobals
import agenda.remind.picker.NormalDeleteDialog
import com.zalnevan.dotdrip.modules.birthday.activity.BirthDetailActivity
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity
import zalnevan.calendar.R

class BirthIndexClickListener(private val fragment: BirthIndexFragment) : BirthdayIndexAdapter.IndexActionListener {
    
    override fun onItemAction(view: View?, item: BirthNameSortItem?) {
        if (view == null || item == null) return
        
        // requireActivity throws once the fragment is detached, and the catch below keeps that
        // from crashing the tap.
        try {
            // A view id not listed here falls through and does nothing.
            when (view.id) {
                R.id.item_birth_index_ll_container -> {
                    // 跳转到详情页
                    val relationKey = item.birthId
                    BirthDetailActivity.start(fragment.requireActivity(), relationKey)
                }
                R.id.item_birth_index_sail_edit_view -> {
                    // 跳转到编辑页
                    BirthdayAddActivity.start(fragment.requireActivity(), 1, item.birthId)
                }
                R.id.item_birth_index_sail_delete_view -> {
                    val key = item.birthId
                    val category = BirthIndexFragment.DEFAULT_SORT_TYPE
                    val dialog = NormalDeleteDialog()
                    dialog.listener = BirthIndexDeleteCallback(fragment, key)
                    // The dialog is shown through this fragment's child manager under a fixed tag.
                    dialog.showDialog(fragment.childFragmentManager, "birthday_delete")
                }
            }
        } catch (error: Throwable) {
            if (AppGlobals.debug) error.printStackTrace()
        }
    }
}
