package app.birthday.index

import androidx.lifecycle.Observer
import app.birthday.blessing.BirthDataManager
import app.birthday.Birthday

class BirthListRefreshObserver(private val fragment: BirthdayListFragment) : Observer<List<Birthday>> {

    override fun onChanged(value: List<Birthday>) {
        val sortType = BirthdayListFragment.DEFAULT_SORT
        // The total is read when the change arrives, and LiveData may still hold null here.
        val relationCount = fragment.viewModel.relationTotal.value
        val processed = BirthDataManager.groupBirthdays(value, relationCount)
        
        if (processed == null || processed.isEmpty()) {
            fragment.showEmpty()
        } else {
            fragment.showContent()
            fragment.adapter?.setItems(processed.toMutableList())
        }
    }
}
