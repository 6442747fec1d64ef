/*
 * Draws a circular completion gauge with a grey full ring, a blue arc whose sweep grows with
 * progressValue, the value as large text with a smaller percent sign to its right, and a fixed
 * label below. The constructors set up the paints once. onMeasure picks a size that fits the ring
 * when the parent does not force one. onSizeChanged records the centre and a ring rectangle
 * centred on the origin, and onDraw translates the canvas to that centre before each ring, so
 * sizing must happen before drawing.
 */
package com.zalnevan.dotdrip.modules.habit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.util.dpToPx

class HabitCompletionProgressView : View {

    /**
     * View的宽度
     */
    private var measuredWidth: Int = 0

    /**
     * View的高度
     */
    private var measuredHeight: Int = 0

    /**
     * View的中心点x坐标
     */
    private var centerX = 0f

    /**
     * View的中心点y坐标
     */
    private var centerY = 0f

    /**
     * 进度值
     */
    var progressValue: Int = 0
        set(value) {
            field = value
            // Each assignment requests a redraw, even when the value is unchanged.
            invalidate()
        }

    /**
     * 圆环半径
     */
    private val ringRadius: Float = dpToPx(46f)

    /**
     * 绘制圆环底色的区域
     */
    private var ringBounds = RectF()

    /*-----------------------圆环--------------------------*/

    private val trackPaint = Paint()

    /**
     * 圆环底色
     */
    private val trackColor = Color.parseColor("#F1F1F1")

    /**
     * 圆环的宽度
     */
    private val strokeWidth = dpToPx(5f)


    /*-----------------------进度--------------------------*/

    private val progressPaint = Paint()

    /**
     * 进度条颜色
     */
    private var progressColor = Color.parseColor("#49AEFF")

    /*-----------------------进度数字--------------------------*/

    private val numberPaint = Paint(Paint.FAKE_BOLD_TEXT_FLAG)

    /**
     * 进度数字的尺寸
     */
    private val numberTextSize = dpToPx(28f)

    /**
     * 进度文字的颜色
     */
    private var numberColor = Color.parseColor("#333333")

    /*-----------------------百分号--------------------------*/

    private val percentPaint = Paint()

    /**
     * 百分号的尺寸
     */
    private val percentTextSize = dpToPx(15f)

    /**
     * 百分号的颜色
     */
    private var percentColor = Color.parseColor("#333333")

    /*-----------------------月完成度--------------------------*/

    private val descPaint = Paint()

    /**
     * "月完成度"的尺寸
     */
    private val descTextSize = dpToPx(12f)

    /**
     * desc的高度
     */
    private var descHeight: Float = descTextSize

    /**
     * "月完成度"文字颜色
     */
    private var descColor = Color.parseColor("#999999")

    /**
     * 月完成度
     */
    private val monthLabel = "\u6708\u5b8c\u6210\u5ea6"

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        if (context == null) {
            return
        }

        // Track and progress paints share the same stroke width, so the arc lies exactly over the
        // grey ring; round caps give the arc rounded ends.
        trackPaint.isAntiAlias = true
        trackPaint.color = trackColor
        trackPaint.strokeWidth = strokeWidth
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeCap = Paint.Cap.ROUND


        progressPaint.isAntiAlias = true
        progressPaint.color = progressColor
        progressPaint.strokeWidth = strokeWidth
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.style = Paint.Style.STROKE

        numberPaint.isAntiAlias = true
        numberPaint.color = numberColor
        numberPaint.textSize = numberTextSize
        // Centre alignment makes the x passed to drawText the middle of the text, which the
        // percent-sign placement in onDraw relies on.
        numberPaint.textAlign = Paint.Align.CENTER
        val numberFontMetrics = numberPaint.fontMetrics

        percentPaint.isAntiAlias = true
        percentPaint.color = percentColor
        percentPaint.textSize = percentTextSize
        percentPaint.textAlign = Paint.Align.CENTER

        descPaint.isAntiAlias = true
        descPaint.color = descColor
        descPaint.textSize = descTextSize
        descPaint.textAlign = Paint.Align.CENTER
        val descFontMetrics = descPaint.fontMetrics
        descHeight = descFontMetrics.bottom - descFontMetrics.top

    }


    override fun onDraw(canvas: Canvas) {

        if (canvas == null) {
            return
        }

        //底色圆环
        canvas.save()
        // ringBounds spans -ringRadius..ringRadius around (0,0), so translating to the view centre
        // puts the ring in the middle of the view.
        canvas.translate(centerX, centerY)
        canvas.drawArc(
            ringBounds,
            0f,
            360f,
            false,
            trackPaint
        )
        canvas.restore()

        //进度圆环
        progressPaint.color = progressColor
        canvas.save()
        canvas.translate(centerX, centerY)
        // Rotating by 270 degrees moves the arc's start from the 3 o'clock position to 12 o'clock,
        // so progress grows clockwise from the top.
        canvas.rotate(270f)
        // Sweep is progressValue times 3.6 degrees, treating the value as a percentage: 25 sweeps
        // 90 degrees and 100 a full circle.
        canvas.drawArc(
            ringBounds,
            0f,
            (progressValue * 3.6f),
            false,
            progressPaint
        )
        canvas.restore()

        //进度数字
        numberPaint.color = numberColor
        val numberStr = progressValue.toString()
        // The number is centred 7dp left of the view centre and 2dp below it, leaving room for the
        // percent sign.
        canvas.drawText(
            numberStr,
            centerX - dpToPx(7f),
            centerY + dpToPx(2f),
            numberPaint
        )

        //百分号
        percentPaint.color = percentColor
        val percentStr = progressValue.toString()
        // The sign is centred 7dp past the number's right edge: at 1px per dp, with centerX 100
        // and a 40px-wide number centred at 93, the right edge is 113 and the sign is centred at
        // 120.
        canvas.drawText(
            "%",
            centerX - dpToPx(7f) + numberPaint.measureText(percentStr) / 2 + dpToPx(7f),
            centerY + dpToPx(2f),
            percentPaint
        )

        //月完成度
        descPaint.color = descColor
        monthLabel?.let {
            // The baseline sits 7dp plus one full label line height (font metrics bottom minus
            // top) below the centre, under the number.
            canvas.drawText(
                it,
                centerX,
                centerY + dpToPx(7f) + descHeight,
                descPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val viewWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val viewHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        // Without an exact size the view asks for the ring diameter plus two stroke widths, each
        // truncated to Int first: at 2x density, 92 * 2 + 10 * 2 = 204px.
        val widthResult: Int = when (widthMode) {
            View.MeasureSpec.EXACTLY -> viewWidth
            else -> ringRadius.toInt() * 2 + strokeWidth.toInt() * 2
        }
        measuredWidth = widthResult

        val heightResult: Int = when (heightMode) {
            View.MeasureSpec.EXACTLY -> viewHeight
            else -> ringRadius.toInt() * 2 + strokeWidth.toInt() * 2
        }
        measuredHeight = heightResult

        setMeasuredDimension(widthResult, heightResult)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        // Only the centre depends on the new size, so a larger view centres the ring without
        // enlarging it.
        centerX = w / 2f
        centerY = h / 2f

        //绘制圆环底色的区域
        ringBounds.left = -ringRadius
        ringBounds.top = -ringRadius
        ringBounds.right = ringRadius
        ringBounds.bottom = ringRadius

    }
}
