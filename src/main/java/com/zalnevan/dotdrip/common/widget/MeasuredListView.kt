/*
 * A ListView whose measure ignores the parent's height limit and asks for the total height of its
 * rows, so it can sit inside a scrolling parent. Errors thrown during measure are swallowed and
 * printed only in debug.
 */
package com.zalnevan.dotdrip.common.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ListView
import app.core.AppGlobals

class MeasuredListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ListView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Integer.MIN_VALUE carries the AT_MOST mode bits, so the list measures its rows against
        // this large bound instead of the height it was given.
        val max = View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE)
        try {
            super.onMeasure(widthMeasureSpec, max)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Reports focus as taken without calling the superclass, so requests through this method never
     * move focus.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?) = true

}
