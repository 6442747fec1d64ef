/*
 * Backs a ViewPager with a fixed array of views, one page per element, and reuses the same
 * instances instead of creating new ones. Each view serves as its own page key. instantiateItem
 * detaches the view from any current parent before adding it to the container, while destroyItem
 * only detaches it.
 */
package app.calendar.month.tasks

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.core.AppGlobals

/**
 * View适配器
 */
class ViewPagerAdapter<T : View>(private val views: Array<T>) : PagerAdapter() {
    // 页面数量
    override fun getCount(): Int {
        return this.views.size
    }

    // 销毁页面：将视图从父容器中移除
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // Out-of-range positions are ignored, and the view is removed from whatever parent holds
        // it, which is not necessarily container.
        if (position in this.views.indices) container.run {
            val view = views[position]
            try {
                view?.parent?.let {
                    if (it is ViewGroup) {
                        it.removeView(view)
                    }
                }
            } catch (th: Throwable) {
                if (AppGlobals.debug) {
                    th.printStackTrace()
                }
            }
        }
    }

    // 创建页面：先从旧的父容器移除，再加入当前容器
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return if (position in this.views.indices) container.run {
            val view = views[position]
            try {
                view?.parent?.let {
                    if (it is ViewGroup) {
                        it.removeView(view)
                    }
                }
            } catch (th: Throwable) {
                if (AppGlobals.debug) {
                    th.printStackTrace()
                }
            }
            // Index 0 puts the page first among the container's children.
            addView(this@ViewPagerAdapter.views[position], 0)
            this@ViewPagerAdapter.views[position]
        } else {
            super.instantiateItem(container, position)
        }
    }

    // 判断视图与页面对象是否对应
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
