/*
 * Extends ViewPager so a small adapter can be swiped in both directions as if it were endless:
 * pages start at offsetAmount, 40000 times the real count, and positions fold back into the real
 * range with modulo. setInfiniteAdapter installs the adapter and jumps through the setCurrentItem
 * override. getCurrentItem and toRealPosition turn a raw position back into a real index. Height
 * is pageActualHeight when positive; otherwise it is the tallest child, but never below
 * suggestedHeight.
 */
package com.zalnevan.dotdrip.modules.calendar.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.resource.ResourceUtils
import app.ui.infinitepager.InfinitePagerAdapter
import zalnevan.calendar.R

open class InfiniteViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var suggestedHeight = ResourceUtils.getDimension2(R.dimen.calendar_month_view_suggest_height).toInt()

    var pageActualHeight = suggestedHeight

    /**
     * Folds a raw position only for a non-empty InfinitePagerAdapter; e.g. with a real count of 3,
     * 120004 becomes 1.
     */
    fun toRealPosition(position: Int): Int {
        val originalPosition = position
        val adapter: PagerAdapter? = getAdapter()
        return if (adapter != null && adapter.getCount() != 0 && adapter is InfinitePagerAdapter) {
            originalPosition % adapter.getRealCount()
        } else {
            originalPosition
        }
    }

    fun setInfiniteAdapter(adapter: PagerAdapter?, offset: Int) {
        super.setAdapter(adapter)
        setCurrentItem(offset)
    }

    /**
     * For an infinite adapter, callers get the folded index, not the raw pager position.
     */
    public override fun getCurrentItem(): Int {
        val adapter: PagerAdapter? = getAdapter()
        return if (adapter != null && adapter.getCount() != 0) {
            val position = super.getCurrentItem()
            val suitablePosition =
                if (adapter is InfinitePagerAdapter) {
                    position % adapter.getRealCount()
                } else {
                    super.getCurrentItem()
                }
            suitablePosition
        } else {
            super.getCurrentItem()
        }
    }

    /**
     * E.g. a real count of 3 gives 120000; any other adapter, or an empty one, gives zero.
     */
    val offsetAmount: Int
        get() {
            val adapter: PagerAdapter? = getAdapter()
            return if (adapter == null || adapter.getCount() == 0 || adapter !is InfinitePagerAdapter) {
                0
            } else {
                40000 * adapter.getRealCount()
            }
        }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        var heightMeasureSpec = heightMeasureSpec
        var height = 0
        // A positive pageActualHeight wins outright, so children are not measured for height.
        if (this.pageActualHeight > 0) {
            height = this.pageActualHeight
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        } else {
            height = suggestedHeight
            val childCount = getChildCount()

            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // UNSPECIFIED height lets each child report its natural height; e.g. suggested 300
                // with children of 280 and 320 gives 320.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                val h = child.getMeasuredHeight()
                if (h > height) {
                    height = h
                }
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setCurrentItem(item: Int) {
        setCurrentItem(item, false)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        val adapter: PagerAdapter? = getAdapter()
        // With no adapter there is no page to move to, so the call is dropped.
        if (adapter == null) {
            return
        }
        if (adapter.count == 0) {
            super.setCurrentItem(item, smoothScroll)
            return
        }
        val realItem = adapter.count
        // Folded by adapter.count and added to offsetAmount: with 120000 and a count of 3, item 4
        // goes to 120001 and item -1 to 119999, since Kotlin's % keeps the sign.
        val offsetItemPosition: Int = this.offsetAmount + item % realItem
        super.setCurrentItem(offsetItemPosition, smoothScroll)
    }
}
