/*
 * Draws a countdown ring for a timer: a full background circle, an optional progress arc that
 * shrinks as time passes, and optional centred elapsed-time text. Callers set the total with
 * setMaxProgress first, then pass elapsed milliseconds to setProgress, which updates the remaining
 * seconds and the text and requests a redraw. onSizeChanged fixes the centre and an arc rectangle
 * centred on the origin, which onDraw uses after translating the canvas to the centre.
 */
package com.zalnevan.dotdrip.modules.tomato.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import app.core.AppGlobals
import app.resource.ResourceUtils
import app.util.dpToPx
import com.zalnevan.dotdrip.R.styleable
import zalnevan.calendar.R
import java.util.concurrent.TimeUnit

/**
 * 番茄钟时钟
 */
class TomatoClockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0

    private var progressPaint: Paint
    private var backgroundPaint: Paint
    private var arcRect: RectF

    private val textPaint: Paint
    private var timeText: String
    private var textColor: Int = ResourceUtils.getColor2(R.color.black)
    private var textSize: Float = dpToPx(40f)
    private var strokeWidth: Float = dpToPx(6f)  // 圆弧宽度

    /**
     * Read from XML in init; setting either later shows only on the next redraw.
     */
    var showProgress: Boolean = false
    var showText: Boolean = false

    private var progressColor: Int
    private var backgroundColor: Int

    private var maxSeconds: Long = 0L
    private var remainingSeconds: Long = 0L

    init {
        progressPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = this@TomatoClockView.strokeWidth
            style = Paint.Style.STROKE
            // 圆角开头
            strokeCap = Paint.Cap.ROUND
        }
        backgroundPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = this@TomatoClockView.strokeWidth
            style = Paint.Style.STROKE
            // 圆角开头
            strokeCap = Paint.Cap.ROUND
        }
        // 圆弧所在矩形
        arcRect = RectF()
        // 中间文字
        timeText = "00:00"
        textPaint = Paint().apply {
            color = textColor
            style = Paint.Style.FILL
            // 抗锯齿
            isAntiAlias = true
            // 水平居中
            textAlign = Paint.Align.CENTER
            textSize = this@TomatoClockView.textSize
        }
        // Attributes decide only whether the arc and text are shown; if reading them fails, both
        // stay false and the error is printed only in debug builds.
        attrs?.run {
            try {
                val ta = context.obtainStyledAttributes(this, styleable.TomatoClockView)
                showProgress = ta.getBoolean(styleable.TomatoClockView_showProgress, false)
                showText = ta.getBoolean(styleable.TomatoClockView_showText, false)
                ta.recycle()
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
        progressColor = ResourceUtils.getColor2(R.color.project_primary_color)
        backgroundColor = ResourceUtils.getColor2(R.color.clock_timer_circle_bg_color)
        textColor = ResourceUtils.getColor2(R.color.black)
        isFocusable = false

        backgroundPaint.color = backgroundColor
        progressPaint.color = progressColor
        textPaint.color = textColor
    }

    /**
     * Fraction of time left times 360; e.g. 1200 s remaining of 1500 s gives 288 degrees.
     */
    private fun getSweepAngle(): Float {
        // 用剩余时间计算角度（倒计时效果）
        return (remainingSeconds.toFloat() / maxSeconds.toFloat()) * 360f
    }

    var viewWidth: Int = 0
    var viewHeight: Int = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()
        canvas.translate(centerX, centerY)
        // The canvas is translated to the centre because arcRect is built around the origin; -90
        // starts at 12 o'clock and positive sweeps go clockwise.
        canvas.drawArc(arcRect, -90f, 360f, false, backgroundPaint)
        canvas.restore()

        if (showProgress) {
            canvas.save()
            canvas.translate(centerX, centerY)
            val sweepAngle = getSweepAngle()
            canvas.drawArc(arcRect, -90f, sweepAngle, false, progressPaint)
            canvas.restore()
        }
        if (showText) {
            canvas.save()
            // 文字水平垂直居中
            val baseY = centerY - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(timeText, centerX, baseY, textPaint)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var finalWidth = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var finalHeight = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // For non-exact modes, asks for the diameter plus a stroke on each side; before
        // onSizeChanged runs, radius is 0, so this comes to twice the stroke width.
        if (widthMode != MeasureSpec.EXACTLY) {
            finalWidth = (radius + strokeWidth.toInt()) * 2
        }
        viewWidth = finalWidth
        if (heightMode != MeasureSpec.EXACTLY) {
            finalHeight = (radius + strokeWidth.toInt()) * 2
        }
        viewHeight = finalHeight
        setMeasuredDimension(finalWidth, finalHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerX = w / 2f
        centerY = h / 2f
        // Radius comes from width only and leaves a stroke width of margin on each side; e.g. w
        // 300 and stroke 18 give radius 132.
        radius = (w - strokeWidth.toInt() * 2) / 2
        // Kotlin indexed assignment calls RectF.set(left, top, right, bottom), which gives a
        // square centred at the origin.
        arcRect[-radius.toFloat(), -radius.toFloat(), radius.toFloat()] = radius.toFloat()
    }

    /**
     * 设置最大进度，单位：毫秒
     */
    fun setMaxProgress(totalMillis: Long) {
        // Integer division drops the remainder, so 1999 ms becomes 1 s.
        maxSeconds = totalMillis / 1000
    }

    /**
     * 设置当前进度，单位：毫秒
     */
    fun setProgress(progressMillis: Long) {
        // progressMillis is elapsed time: with maxSeconds 1500 and 300000 ms elapsed,
        // remainingSeconds is 1200, so maxSeconds must be set before this call.
        val progress = progressMillis / 1000
        remainingSeconds = maxSeconds - progress
        // 当前进度
        val currentSeconds = TimeUnit.MILLISECONDS.toSeconds(progressMillis)
        // 格式化当前进度 00:00
        val formatText = DateUtils.formatElapsedTime(StringBuilder(8), currentSeconds)
        timeText = formatText ?: "00:00"
        invalidate()
    }
}
