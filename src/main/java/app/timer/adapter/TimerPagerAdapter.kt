/*
 * Supplies a ViewPager with pages from a replaceable list of fragments, rebuilding every page
 * whenever the list is changed through setFragments.
 */
package app.timer.adapter

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.util.ArrayList

/**
 * 计时器ViewPager的适配器
 */
class TimerPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    @JvmField
    var fragments: MutableList<Fragment>? = ArrayList<Fragment>()

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int {
        return if (fragments == null) 0 else fragments!!.size
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page on each notifyDataSetChanged.
     */
    override fun getItemPosition(any: Any): Int {
        return POSITION_NONE
    }

    /**
     * Returning null stores no page state.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    fun setFragments(fragments: List<Fragment>?) {
        // A null or empty list keeps the current pages but still notifies.
        if (fragments != null && fragments.isNotEmpty()) {
            this.fragments?.clear()
            this.fragments?.addAll(fragments)
        }
        notifyDataSetChanged()
    }
}
