/*
 * Serves a fixed array of prebuilt views to a ViewPager, using each view itself as the page key.
 * Pages are never recreated: instantiateItem moves the stored view into the pager and destroyItem
 * only detaches it, so the same instances are reused as pages scroll in and out.
 */
package app.habit.calendar

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.core.AppGlobals

public class ViewPagerAdapter<T : View>(val mViews: Array<T>) : PagerAdapter() {

    override fun getCount(): Int {
        return mViews.size
    }

    /**
     * Matches because instantiateItem returns the view itself as the key object.
     */
    override fun isViewFromObject(p0: View, p1: Any): Boolean {
        return p0 == p1
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A view still attached elsewhere is detached first, since a ViewGroup refuses to add a
        // child that already has a parent.
        if (position >= 0 && position < mViews.size) {
            run {
                val v = mViews[position]
                if (null != v) {
                    try {
                        val parent = v.parent
                        if (null != parent && parent is ViewGroup) {
                            parent.removeView(v)
                        }
                    }catch (ex: Throwable){
                        if(AppGlobals.debug) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
            container.addView(mViews[position], 0)
            return mViews[position]
        }
        // out-of-range position: defer to the base implementation
        super.instantiateItem(container, position)
        // Reached only when the base call returns, so no page is ever produced for an out-of-range
        // position.
        throw NullPointerException()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (position >= 0 && position < mViews.size) {
            run {
                val v = mViews[position]
                if (null != v) {
                    try {
                        val parent = v.parent
                        if (null != parent && parent is ViewGroup) {
                            parent.removeView(v)
                        }
                    }catch (ex: Throwable){
                        if(AppGlobals.debug) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
