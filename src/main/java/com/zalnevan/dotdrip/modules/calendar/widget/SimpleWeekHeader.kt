/*
 * Draws one row of seven weekday labels, each centred in an equal-width column inside the padding,
 * starting at the day from CalendarUtils.getWeekStart(). The init block fills weekNames and
 * configures paint once. onDraw then picks a colour for each column by mapping it back to a
 * Calendar day constant.
 */
package com.zalnevan.dotdrip.modules.calendar.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.calendar.core.CalendarUtils
import app.util.dpToPx
import java.util.Calendar

class SimpleWeekHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, styleAttr: Int = 0) : View(context, attrs, styleAttr) {

    private val paint = Paint()
    private var sundayColor = Color.parseColor("#999999")
    private var saturdayColor = Color.parseColor("#999999")
    private var weekdayColor = Color.parseColor("#999999")

    private val textSize = dpToPx(12.0f)

    var weekNames: Array<String?> = arrayOfNulls(7)
    var firstDayOfWeek = 0

    /**
     * Splits the padded width into seven equal columns; e.g. width 700 with no padding puts column
     * 2 at 200.
     */
    fun getColumnStart(column: Int): Float {
        return (this.width - this.paddingLeft - this.paddingRight) * column / 7.0f + this.paddingLeft
    }

    override fun onDraw(canvas: Canvas) {
        canvas ?: return
        val fontMetrics = paint.fontMetrics
        val textHeight = fontMetrics.bottom - fontMetrics.top
        val h = this.height.toFloat() - this.paddingTop - this.paddingBottom
        // Centres text vertically: with h 40, top -11 and bottom 3, textHeight is 14 and the
        // baseline 24, so the glyph box spans 13 to 27 around the middle, 20.
        val baseline = (h + this.paddingTop - fontMetrics.bottom - (h - textHeight) / 2.0f)

        for (index in 0 until weekNames.size) {

            // Maps a column to Calendar's 1..7 day constants: with firstDayOfWeek 2, column 6
            // gives (6+1)%7+1 = 1, Sunday.
            val day: Int = (index + firstDayOfWeek - 1) % 7 + 1

            when (day) {
                Calendar.SUNDAY -> {
                    paint.color = sundayColor
                }
                Calendar.SATURDAY -> {
                    paint.color = saturdayColor
                }
                else -> {
                    paint.color = weekdayColor
                }
            }

            val start = getColumnStart(index)
            val end = getColumnStart(index + 1)

            val xCenter = start + (end - start) / 2.0f

            // A missing name draws as an empty string instead of failing.
            canvas.drawText(weekNames[index] ?: "", xCenter, baseline, paint)
        }

    }

    init {
        this.firstDayOfWeek = CalendarUtils.getWeekStart()

        this.paint.isAntiAlias = true
        this.paint.textAlign = Paint.Align.CENTER
        this.paint.textSize = this.textSize
        for (index in weekNames.indices) {
            weekNames[index] = CalendarUtils.getWeekdayName(index + firstDayOfWeek, 1)
        }

    }
}
