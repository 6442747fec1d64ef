package app.birthday.index

import android.view.View
import app.birthday.list.BirthdayListAdapter
import app.birthday.model.BirthdaySortItem
import app.core.AppGlobals
import agenda.remind.picker.NormalDeleteDialog
import com.zalnevan.dotdrip.modules.birthday.activity.BirthDetailActivity
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity
import zalnevan.calendar.R

class BirthItemClickListener(private val fragment: BirthdayListFragment) : BirthdayListAdapter.ItemActionListener {
    
    override fun onItemAction(view: View?, item: BirthdaySortItem?, position: Int) {
        if (view == null || item == null) return
        
        // requireActivity throws when the fragment is detached, and the catch keeps that from
        // crashing the tap.
        try {
            when (view.id) {
                R.id.birth_item_layout_ll_container -> {
                    // 跳转到详情页
                    val relationKey = item.birthId
                    BirthDetailActivity.start(fragment.requireActivity(), relationKey)
                }
                // After opening the editor, the fragment's postTask runs an update for the tapped
                // position 100 ms later.
                R.id.birth_sail_edit_view -> {
                    // 跳转到编辑页
                    BirthdayAddActivity.start(fragment.requireActivity(), 1, item.birthId)
                    // 延迟处理当前项
                    fragment.postTask(DelayedUpdateRunnable(fragment, position), 100L)
                }
                R.id.birth_sail_delete_view -> {
                    val key = item.birthId
                    val category = BirthdayListFragment.DEFAULT_SORT
                    val dialog = NormalDeleteDialog()
                    // The position is captured now, and BirthDeleteCallback later filters the
                    // adapter by it.
                    dialog.listener = BirthDeleteCallback(fragment, position, key)
                    dialog.showDialog(fragment.childFragmentManager, "birthday_delete")
                }
            }
        } catch (error: Throwable) {
            if (AppGlobals.debug) error.printStackTrace()
        }
    }
}
