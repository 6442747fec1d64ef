package app.ui.infinitepager

import android.database.DataSetObserver
import android.os.Parcelable
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Wraps a PagerAdapter of a few real pages so that a ViewPager can swipe on in both directions:
 * pager position p shows real page p % getRealCount(). A real page's view is handed out again for
 * a new position; it is only destroyed when its latest position is destroyed.
 */
class InfinitePagerAdapter(private val adapter: PagerAdapter) : PagerAdapter() {

    /** Real page index to the pager position it was last instantiated for. */
    private val livePositions = HashMap<Int, Int>()

    fun getRealCount(): Int = adapter.count

    override fun getCount(): Int = if (getRealCount() == 0) 0 else Int.MAX_VALUE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val realPosition = position % getRealCount()
        livePositions[realPosition] = position
        return adapter.instantiateItem(container, realPosition)
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        val realPosition = position % getRealCount()
        if (livePositions[realPosition] == position) {
            livePositions.remove(realPosition)
            adapter.destroyItem(container, realPosition, any)
        }
    }

    override fun isViewFromObject(view: android.view.View, any: Any): Boolean = adapter.isViewFromObject(view, any)

    override fun startUpdate(container: ViewGroup) = adapter.startUpdate(container)

    override fun finishUpdate(container: ViewGroup) = adapter.finishUpdate(container)

    override fun getItemPosition(any: Any): Int = adapter.getItemPosition(any)

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
        super.notifyDataSetChanged()
    }

    override fun registerDataSetObserver(observer: DataSetObserver) = adapter.registerDataSetObserver(observer)

    override fun unregisterDataSetObserver(observer: DataSetObserver) = adapter.unregisterDataSetObserver(observer)

    override fun saveState(): Parcelable? = adapter.saveState()

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) = adapter.restoreState(state, loader)
}
