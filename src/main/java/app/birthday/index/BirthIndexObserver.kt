package app.birthday.index

import androidx.lifecycle.Observer
import app.birthday.blessing.BirthDataManager
import app.birthday.Birthday

class BirthIndexObserver(private val fragment: BirthIndexFragment) : Observer<List<Birthday>> {

    override fun onChanged(value: List<Birthday>) {
        val sortType = BirthIndexFragment.DEFAULT_SORT_TYPE
        fragment.items = BirthDataManager.filterBirthdays(value, fragment.viewModel.relationTotal.value)?.toMutableList()
        
        // This check covers both a null filter result and an empty list.
        if (fragment.items.isNullOrEmpty()) {
            BirthIndexFragment.showEmpty(fragment)
        } else {
            BirthIndexFragment.showContent(fragment)
            // The list is sorted in place before setItems, so the side bar's scan of items follows
            // the same order as the adapter.
            fragment.items?.sort()
            fragment.adapter?.setItems(fragment.items);
        }
    }
}
