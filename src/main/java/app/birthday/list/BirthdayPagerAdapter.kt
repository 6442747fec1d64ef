package app.birthday.list

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import g.l.a.c0
import java.util.ArrayList

class BirthdayPagerAdapter(fm: FragmentManager) : c0(fm) {
    private var fragments: MutableList<Fragment?>? = ArrayList<Fragment?>()
    override fun a(container: ViewGroup, position: Int, `object`: Any) {
        super.a(container, position, `object`)
    }

    override fun c(): Int {
        return if (fragments == null) 0 else fragments!!.size
    }

    /**
     * A null or empty list keeps the current fragments, but i() is still called.
     */
    fun setFragments(items: MutableList<Fragment?>?) {
        if (items != null && !items.isEmpty()) {
            if (fragments != null) {
                fragments!!.clear()
            }
            if (fragments != null) {
                // Only references are copied, so later changes to the caller's list do not reach
                // this adapter.
                fragments!!.addAll(items)
            }
        }
        i()
    }

    override fun p(position: Int): Fragment {
        // Throws if the entry at this position is null.
        return fragments!!.get(position)!!
    }

    override fun d(`object`: Any): Int {
        // 始终返回 POSITION_NONE
        return -2
    }

    override fun l(): Parcelable? {
        return null
    }
}
