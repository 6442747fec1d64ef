package app.birthday.index

import androidx.lifecycle.Observer
import app.birthday.blessing.BirthDataManager
import app.birthday.Birthday

class BirthIndexRefreshObserver(private val fragment: BirthIndexFragment) : Observer<List<Birthday>> {

    override fun onChanged(value: List<Birthday>) {
        val sortType = BirthIndexFragment.DEFAULT_SORT_TYPE
        fragment.items = BirthDataManager.filterBirthdays(value, fragment.viewModel.relationTotal.value)?.toMutableList()
        
        if (fragment.items.isNullOrEmpty()) {
            BirthIndexFragment.showEmpty(fragment)
        } else {
            BirthIndexFragment.showContent(fragment)
            // Sorting changes the list stored on the fragment, and the side bar later scans that
            // list.
            fragment.items?.sort()
            fragment.adapter?.setItems(fragment.items);
        }
    }
}
