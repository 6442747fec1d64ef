/*
 * Draws a horizontal progress bar as a rectangle filled with the project's primary color, whose
 * width is the current percentage of the view's width. Setting progress clamps the value and
 * triggers a redraw, and onLayout stores the laid-out size that onDraw scales by.
 */
package com.zalnevan.dotdrip.modules.webview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.resource.ResourceUtils
import zalnevan.calendar.R
import kotlin.math.max
import kotlin.math.min

class WebViewProgress : View {

    var progress : Float = 0f
        set(value) {
            // Keeps progress within 0 to 100, so 150 is stored as 100 and -5 as 0.
            field = min(max(value, 0.0f), maxProgress)
            invalidate()
        }
    private val maxProgress = 100f

    private var viewWidth = 0
    private var viewHeight = 0
    private val primaryColor = ResourceUtils.getColor2(R.color.project_primary_color)

    private val paint = Paint().apply {
        isAntiAlias = true
        color = primaryColor
        style = Paint.Style.FILL
    }
    private val rect = RectF()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        if (null == canvas) return
        rect.left = 0f
        rect.top = 0f
        // The right edge is the same fraction of the width as progress is of 100; a 1080 px wide
        // view at progress 25 fills 0 to 270.
        rect.right = viewWidth * progress / maxProgress
        rect.bottom = viewHeight.toFloat()
        canvas.drawRect(rect, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Both sizes stay 0 until the first layout, so a draw before that paints an empty
        // rectangle.
        viewWidth = width
        viewHeight = height

        // 因为控件变化了，需要重新绘制
        invalidate()
    }
}
