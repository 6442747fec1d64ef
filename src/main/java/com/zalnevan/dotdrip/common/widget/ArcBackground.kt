/*
 * Fills the view with a horizontal gradient shape whose bottom edge curves downward. Straight
 * sides drop from the top corners to arcHeight above the bottom, and a quadratic curve with its
 * control point at the bottom centre joins them.
 */
package com.zalnevan.dotdrip.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.resource.ResourceUtils
import app.util.dpToPx
import app.util.getScreenWidth
import com.zalnevan.dotdrip.R.styleable
import zalnevan.calendar.R

class ArcBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val arcPath = Path()

    private val arcPaint = Paint()

    private var arcHeight = 0f

    init {
        arcPaint.isAntiAlias = true
        val ta = context.obtainStyledAttributes(attrs, styleable.ArcBackground, defStyleAttr, 0)
        val startColor = ta.getColor(2, ResourceUtils.getColor2(R.color.project_gradient_start_color))
        val endColor = ta.getColor(1, ResourceUtils.getColor2(R.color.project_gradient_end_color))
        // The arc height defaults to 30dp when the attribute is absent.
        arcHeight = ta.getDimension(0, dpToPx(30f))
        ta.recycle()
        val screenWidth = getScreenWidth()
        // The gradient spans the screen width rather than the view width, and repeats beyond it.
        arcPaint.shader =
            LinearGradient(0f, 0f, screenWidth.toFloat(), 0f, startColor, endColor, Shader.TileMode.REPEAT)
    }

    override fun onDraw(canvas: Canvas) {
        canvas?.let {
            arcPath.reset()
            arcPath.moveTo(0f, 0f)
            arcPath.lineTo(0f, height - arcHeight)
            // With the control point on the bottom edge, the curve's lowest point reaches only
            // halfway there. Example: height 100 and arcHeight 30 end the sides at 70 and put the
            // curve's bottom at 85.
            arcPath.quadTo(
                width / 2.toFloat(),
                height.toFloat(),
                width.toFloat(),
                height - arcHeight
            )
            arcPath.lineTo(width.toFloat(), 0f)
            arcPath.close()
            it.drawPath(arcPath, arcPaint)
        }
    }
}
