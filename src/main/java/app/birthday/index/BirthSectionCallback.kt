package app.birthday.index

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.calendar.pinned.PinnedSectionDecoration
import app.ui.binding.BirthSectionItemBinding

class BirthSectionCallback(private val fragment: BirthdayListFragment) : PinnedSectionDecoration.PinnedSectionCallback<BirthSectionItemBinding> {
    
    override fun createSectionBinding(inflater: LayoutInflater, container: ViewGroup, attachToParent: Boolean, viewType: Int): BirthSectionItemBinding {
        return BirthSectionItemBinding.inflate(inflater, container, attachToParent)
    }
    
    override fun isSectionPinned(position: Int): Boolean {
        return fragment.adapter?.getItem(position)?.isSection ?: false
    }
    
    override fun getSectionType(position: Int): Int {
        val adp = fragment.adapter ?: return -1
        // Walks back from position to the nearest section row and returns its index as the type.
        // For example, if rows 0 and 5 are sections, position 7 gives 5.
        for (i in position downTo 0) {
            if (adp.getItem(i)?.isSection == true) {
                return i
            }
        }
        // With no section at or above the position, the result is -1, the same as with no adapter.
        return -1
    }
    
    override fun bindSection(binding: BirthSectionItemBinding, position: Int) {
        val headerBinding = binding as BirthSectionItemBinding
        val adp = fragment.adapter ?: return
        val item = adp.getItem(position) ?: return
        headerBinding.titleView?.text = item.sectionTitle
    }
}
