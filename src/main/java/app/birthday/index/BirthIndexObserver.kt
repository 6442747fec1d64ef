package app.birthday.index

import androidx.lifecycle.Observer
import app.birthday.blessing.BirthDataManager
import app.birthday.model.BirthInfo
import app.util.ListUtils

class BirthIndexObserver(private val fragment: BirthIndexFragment) : Observer<List<BirthInfo>> {

    override fun onChanged(value: List<BirthInfo>?) {
        val sortType = BirthIndexFragment.DEFAULT_SORT_TYPE
        // The result is kept on fragment.items because the side bar searches that list to find
        // scroll positions.
        fragment.items = BirthDataManager.filterBirthdays(value, fragment.viewModel.relationTotal.value)
        
        if (fragment.items.isNullOrEmpty()) {
            fragment.showEmpty()
        } else {
            fragment.showContent()
            // Sorting happens before setItems. Side bar indices refer to fragment.items, so the
            // adapter must get this same order.
            fragment.items?.let { ListUtils.sortItems(it) }
            fragment.adapter?.setItems(fragment.items);
        }
    }
}
