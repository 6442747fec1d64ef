/*
 * Draws 27 index labels stacked evenly down the view and turns touches into a label index. The
 * index and its text go to a single Listener, and the label under the finger is drawn highlighted
 * until the touch ends.
 */
package com.zalnevan.dotdrip.modules.birthday.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A–Z (and #) letter bar beside the name index. Touching or dragging over a letter reports its
 * index and text to the listener.
 */
class SideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface Listener {
        fun onSectionSelected(index: Int, title: String?)
    }

    private val letters = arrayOf(
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    )
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 11f * resources.displayMetrics.scaledDensity
    }
    private var listener: Listener? = null
    /**
     * Index of the highlighted label; -1 means none.
     */
    private var choose = -1

    fun setOnStrSelectCallBack(listener: Listener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each label gets an equal band: a 540 px tall bar gives 20 px per label.
        val itemHeight = height.toFloat() / letters.size
        for (i in letters.indices) {
            paint.color = if (i == choose) Color.parseColor("#FF6E4F") else Color.parseColor("#666666")
            // Subtracting half of descent plus ascent (ascent is negative) moves the baseline so
            // the text is centred vertically in its band.
            val y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(letters[i], width / 2f, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touch y maps to a band: on a 540 px bar, y = 100 gives 100 / 540 * 27 = 5, the letter F.
        // Drags above or below the view clamp to A or #.
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                invalidate()
            }
            else -> if (index != choose) {
                choose = index
                listener?.onSectionSelected(index, letters[index])
                invalidate()
            }
        }
        return true
    }
}
