package app.birthday.index

import androidx.lifecycle.Observer
import app.birthday.blessing.BirthDataManager
import app.birthday.model.BirthInfo
import app.util.ListUtils

class BirthIndexRefreshObserver(private val fragment: BirthIndexFragment) : Observer<List<BirthInfo>> {

    override fun onChanged(value: List<BirthInfo>?) {
        val sortType = BirthIndexFragment.DEFAULT_SORT_TYPE
        // Stored on fragment.items, because the side bar looks up positions in it.
        fragment.items = BirthDataManager.filterBirthdays(value, fragment.viewModel.relationTotal.value)
        
        if (fragment.items.isNullOrEmpty()) {
            fragment.showEmpty()
        } else {
            fragment.showContent()
            // Sorted before it reaches the adapter, so side bar indices still match adapter rows
            // after a refresh.
            fragment.items?.let { ListUtils.sortItems(it) }
            fragment.adapter?.setItems(fragment.items);
        }
    }
}
