/*
 * Supplies pager pages from a replaceable list of fragments, and every page is rebuilt whenever
 * the list is set, because every fragment is reported as changed.
 */
package app.birthday.list

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.util.ArrayList

class BirthdayPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private var fragments: MutableList<Fragment?>? = ArrayList<Fragment?>()
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int {
        return if (fragments == null) 0 else fragments!!.size
    }

    /**
     * A null or empty list keeps the current fragments, but notifyDataSetChanged() is still called.
     */
    fun setFragments(items: MutableList<Fragment?>?) {
        if (items != null && !items.isEmpty()) {
            if (fragments != null) {
                fragments!!.clear()
            }
            if (fragments != null) {
                fragments!!.addAll(items)
            }
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        // A null entry in the list throws here, as does a position past its end.
        return fragments!!.get(position)!!
    }

    /**
     * -2 equals POSITION_NONE, so each notifyDataSetChanged discards every existing page.
     */
    override fun getItemPosition(`object`: Any): Int {
        // 始终返回 POSITION_NONE
        return -2
    }

    /**
     * Returning null saves no fragment state, so pages are not restored from saved state.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
