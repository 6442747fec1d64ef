/*
 * Draws one filled circle centred in the view, its diameter the smaller of the measured width and
 * height. The colour comes from the styled attribute or a fixed default and can be changed through
 * setCircleColor.
 */
package com.zalnevan.dotdrip.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zalnevan.dotdrip.R.styleable

class CircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint: Paint

    private var circleColor: Int = 0

    init {
        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

        circleColor = Color.parseColor("#E6E6E6")

        // Attributes are read only when attrs is given; a view created from code without them
        // keeps the default colour.
        val ta = attrs?.run {
            context.obtainStyledAttributes(attrs, styleable.CircleView)
        }
        ta?.run {
            circleColor = getColor(0, circleColor)
        }
        ta?.recycle()

        paint.color = circleColor
    }

    override fun onDraw(canvas: Canvas) {
        val x = measuredWidth.toFloat() / 2
        val y = measuredHeight.toFloat() / 2
        val r = Math.min(measuredWidth, measuredHeight) / 2f
        // The colour is reapplied on each draw, so setCircleColor takes effect on the redraw it
        // requests.
        paint.color = circleColor
        canvas?.drawCircle(x, y, r, paint)
    }

    /**
     * 设置对象画圆的颜色
     */
    fun setCircleColor(color: Int) {
        this.circleColor = color
        invalidate()
    }
}
