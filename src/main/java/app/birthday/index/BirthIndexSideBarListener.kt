package app.birthday.index

import com.zalnevan.dotdrip.modules.birthday.widget.SideBar

class BirthIndexSideBarListener(private val fragment: BirthIndexFragment) : SideBar.Listener {

    override fun onSectionSelected(index: Int, sectionTitle: String?) {
        val indexList = fragment.items ?: return
        if (indexList.isEmpty()) return
        
        // Linear scan that stops at the first match, ignoring case. With no match, the list does
        // not move.
        for (i in 0 until indexList.size) {
            val item = indexList[i]
            if (sectionTitle.equals(item.computeFirstLetter(), ignoreCase = true)) {
                val binding = fragment.binding as app.ui.binding.SideBarListBinding
                val listView = binding.listView
                listView?.scrollToPosition(i)
                break
            }
        }
    }
}
