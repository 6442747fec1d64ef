/*
 * ViewPager whose swipe paging follows the scrollable flag: while it is false, both touch hooks
 * return false without calling the superclass, so drags never move pages.
 */
package com.zalnevan.dotdrip.modules.birthday.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可控制是否允许横向滑页的 ViewPager。
 */
class NoScrollViewPager : ViewPager {

    /**
     * Defaults to false, so a new pager ignores swipes until this is set to true.
     */
    var scrollable: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // 不可滑动时不拦截触摸事件。
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // 与 onInterceptTouchEvent 保持一致的策略。
        return scrollable && super.onTouchEvent(ev)
    }
}
