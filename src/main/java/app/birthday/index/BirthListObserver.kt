package app.birthday.index

import androidx.lifecycle.Observer
import app.birthday.blessing.BirthDataManager
import app.birthday.Birthday

class BirthListObserver(private val fragment: BirthdayListFragment) : Observer<List<Birthday>> {

    override fun onChanged(value: List<Birthday>) {
        val sortCategory = BirthdayListFragment.DEFAULT_SORT
        val groupedItems = BirthDataManager
            .groupBirthdays(value, fragment.viewModel.relationTotal.value)
        
        if (groupedItems == null || groupedItems.isEmpty()) {
            fragment.showEmpty()
        } else {
            fragment.showContent()
            // The adapter receives a fresh mutable copy, not the grouped result itself.
            fragment.adapter?.setItems(groupedItems.toMutableList());
        }
    }
}
