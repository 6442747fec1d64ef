/*
 * Draws a horizontally scrollable line chart of daily scores: date labels under each column, four
 * score labels with dashed grid lines, a smoothed curve through the points, and score badges on
 * highlighted days. setTrendDate does all the layout math once. It fills trendPoints and
 * verticalLabels, sets unitScale and highlightThreshold, stores each point's pixel position in
 * pointCoords and builds curvePath, so onDraw only paints those results. onInterceptTouchEvent
 * takes each gesture at its down event, onTouchEvent turns horizontal drags into scrollBy calls
 * and flings into flingScroller, and computeScroll replays the scroller. Every scroll ends in
 * scrollTo, which clamps scrollX to the content width.
 */
package com.zalnevan.calendar.home.fortune.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller

import shared.calendar.core.base.time.CalendarHelper
import shared.calendar.core.module.fortune.model.FortuneScore
import shared.framework.base.resource.ResourceUtils
import shared.framework.base.display.DensityUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import zalnevan.calendar.R

import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Extends ViewGroup only to draw and handle touch itself; it never adds children, so onLayout is
 * empty and setWillNotDraw(false) in the constructor is what makes onDraw run.
 */
class FortuneTrendView : ViewGroup {
    // 最大惯性滑动速度的缩小倍数，越大，惯性滑动的距离越小
    private val flingDivisor = 4

    // 密度
    private val density = DensityUtils.dp(1f)
    // 绘制区域顶部高度
    private var chartTopOffset = DensityUtils.dp(30f)
    // 每一个item之间的间距
    private val columnWidth = DensityUtils.dp(45f)
    // 每一分对应的纵向像素
    private var unitScale = 0f
    // 气泡朝向的分数阈值
    private var highlightThreshold = 0
    // 折线与item交点的坐标
    private var pointCoords: Array<FloatArray>? = null
    // 横向虚线之间的间距
    private val rowSpacing = DensityUtils.dp(40f)
    // 高度
    private val measuredHeight = DensityUtils.dp(195f)
    // 边框文字大小
    private val labelTextSize = DensityUtils.sp(14f)
    // 边框文字颜色
    private val labelColor = Color.parseColor("#666666")
    // 水平padding
    private val horizontalPadding = DensityUtils.dp(15f)
    // 左边padding
    private val leftPadding = DensityUtils.dp(28f)
    // 气泡宽高
    private val badgeWidth = DensityUtils.dp(36f)
    /**
     * The badge size is the rectangle the nine-patch stretches into, centered 16dp (2 ×
     * badgeOffset) above or below its point.
     */
    private val badgeHeight = DensityUtils.dp(25f)
    // 气泡中字体大小
    private val scoreTextSize = DensityUtils.sp(11f)
    // 纵坐标的最小分值范围
    private val maxScoreRange = 25

    // 曲线
    private val pointPaint = Paint()
    private val curvePaint = Paint()
    private val gridPaint = Paint()
    /**
     * Scratch path that onDraw resets and reuses for each of the four grid lines.
     */
    private val gridPath = Path()
    private val labelPaint = Paint()
    private val scorePaint = Paint()
    /**
     * Rebuilt only by setTrendDate and drawn unchanged on every frame; it stays empty until data
     * arrives.
     */
    private val curvePath = Path()
    // 气泡偏移量
    private val badgeOffset = DensityUtils.dp(8f)
    // 数据列表
    private val trendPoints = ArrayList<TrendPoint>()
    // 纵坐标数据列表
    private val verticalLabels = ArrayList<String>()

    /**
     * Reused across badges and frames; onDraw overwrites all four edges before each use.
     */
    private var badgeRect = RectF()
    /**
     * Formats past dates and dates beyond the day after tomorrow as the day of the month followed
     * by 日, e.g. 5日.
     */
    private val dateFormat = SimpleDateFormat("d日", Locale.getDefault())

    // 竖直方向
    private var draggingHorizontally = false

    /**
     * Built from the badge bitmaps in the constructor; they stay null if a bitmap cannot be
     * loaded, and onDraw then draws only the score text.
     */
    private var downBadgePatch: NinePatch? = null
    private var upBadgePatch: NinePatch? = null
    private var labelBaselineX = 0f
    private var labelBaselineY = 0f

    private var touchSlop = 0
    private var minFlingVelocity = 0
    private var maxFlingVelocity = 0
    /**
     * Holds one of the SCROLL_STATE_* values; onTouchEvent tests it against the literal 1, which
     * is SCROLL_STATE_DRAGGING.
     */
    private var scrollState = 0
    /**
     * Set on each down event and cleared when performClick fires, so one gesture clicks at most
     * once.
     */
    private var tapPending = false
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchDownTime = 0L
    /**
     * X of the previous move event; drag scrolling uses the change from it, not from touchDownX.
     */
    private var lastTouchX = 0f
    private var velocityTracker: VelocityTracker? = null
    /**
     * Last scroller x applied by computeScroll; 0 means the next computeScroll seeds it from the
     * scroller's startX.
     */
    private var lastFlingX = 0

    /**
     * flingScroller runs the flings started in onTouchEvent; computeScroll reads adjustScroller
     * only when flingScroller is finished.
     */
    private val flingScroller: Scroller
    private val adjustScroller: Scroller

    /**
     * One column per point plus leftPadding and horizontalPadding on both sides, e.g. 10 points
     * give 450 + 28 + 30 = 508dp; with no data it is 0, which makes scrollTo pin scrollX to 0.
     */
    private fun getContentWidth(): Float {
        return if (trendPoints.isEmpty()) 0F else
            columnWidth * trendPoints.size + leftPadding + horizontalPadding * 2
    }

    /**
     * Only records the state; nothing is notified of changes.
     */
    private fun setScrollState(state: Int) {
        if (scrollState == state) {
            return
        }
        scrollState = state
    }

    /**
     * Advances whichever scroller is running, fling first, and scrolls by the change in its x
     * since the last frame. The sign is flipped, so a rightward fling, whose currX rises, lowers
     * scrollX and moves the content with the finger.
     */
    override fun computeScroll() {
        var scroller = flingScroller
        if (scroller.isFinished) {
            scroller = adjustScroller
            if (scroller.isFinished) {
                return
            }
        }
        scroller.computeScrollOffset()
        val currX = scroller.currX
        // Seeds from startX on a fling's first frame: 0 for a rightward fling, Int.MAX_VALUE for a
        // leftward one.
        if (lastFlingX == 0) {
            lastFlingX = scroller.startX
        }
        scrollBy(-currX + lastFlingX, 0)
        lastFlingX = currX
        // Only a finished fling returns the state to idle; until then invalidate requests another
        // frame, which calls computeScroll again.
        if (scroller.isFinished) {
            if (scroller == flingScroller) {
                setScrollState(SCROLL_STATE_IDLE)
            }
        } else {
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        // X where the first column begins; columns are columnWidth wide from here.
        val start = horizontalPadding + leftPadding
        // 横坐标
        val count = trendPoints.size
        for (i in 0 until count) {
            // Each date label is centered in its column at labelBaselineX, the baseline below the
            // bottom grid line.
            val left = start + i * columnWidth + columnWidth / 2
            val label = trendPoints[i].label
            if (label.isNullOrEmpty()) {
                continue
            }
            canvas.drawText(label, left, labelBaselineX, labelPaint)
        }

        // 纵坐标
        val left = horizontalPadding + leftPadding / 2.0f
        // Score labels are centered in the left padding, one per grid line, from the highest score
        // at the top.
        for (i in verticalLabels.indices) {
            val top = labelBaselineY + i * rowSpacing
            val verticalLabel = verticalLabels[i]
            if (verticalLabel.isEmpty()) {
                continue
            }
            canvas.drawText(verticalLabel, left, top, labelPaint)
        }

        // Four dashed lines, rowSpacing apart from chartTopOffset, bound the three score intervals
        // that setTrendDate scales into.
        var y1 = chartTopOffset
        val endX = start + columnWidth * trendPoints.size
        for (i in 0 until 4) {
            gridPath.reset()
            gridPath.moveTo(start, y1)
            gridPath.lineTo(endX, y1)
            canvas.drawPath(gridPath, gridPaint)
            y1 += rowSpacing
        }

        // 画曲线
        canvas.drawPath(curvePath, curvePaint)

        // Nothing beyond the curve is drawn until setTrendDate has set pointCoords.
        pointCoords ?: return
        for (i in pointCoords!!.indices) {
            // 将折线点画出来
            pointPaint.color = Color.parseColor("#EF8378")
            pointPaint.setShadowLayer(density * 5, 0f, 0f, Color.parseColor("#E64B3A"))
            // A red 4dp dot with a glow, then a white 2dp dot on top, forms a ringed marker.
            canvas.drawCircle(pointCoords!![i][0], pointCoords!![i][1], 4 * density, pointPaint)
            pointPaint.color = Color.parseColor("#FFFFFF")

            canvas.drawCircle(pointCoords!![i][0], pointCoords!![i][1], 2 * density, pointPaint)

            val point = trendPoints.getOrNull(i)
            // 高亮，画气泡
            if (point?.highlighted == true) {
                val top: Float
                val score = point.score

                val centerX = pointCoords!![i][0]
                // Points above highlightThreshold lie in the upper third of the range, so their
                // badge goes 16dp below the point using the up patch; others get the down patch
                // 16dp above. E.g. with threshold 72, a score of 80 is badged below its point.
                top = if (score > highlightThreshold) {
                    pointCoords!![i][1] + badgeOffset * 2
                } else {
                    pointCoords!![i][1] - badgeOffset * 2
                }
                badgeRect.left = centerX - badgeWidth / 2
                badgeRect.right = centerX + badgeWidth / 2
                badgeRect.top = top - badgeHeight / 2
                badgeRect.bottom = top + badgeHeight / 2

                val patch = if (score > highlightThreshold) upBadgePatch else downBadgePatch
                patch?.draw(canvas, badgeRect)

                // This baseline centers the text on the badge's center, and is then shifted 2dp
                // further away from the point.
                var fontTop = top - (scorePaint.descent() - scorePaint.ascent()) / 2 -
                        scorePaint.ascent()
                if (score > highlightThreshold) {
                    fontTop += DensityUtils.dp(2f)
                } else {
                    fontTop -= DensityUtils.dp(2f)
                }
                canvas.drawText(score.toString(), pointCoords!![i][0], fontTop, scorePaint)
            }
        }
    }

    /**
     * There are no children to place.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

    }

    /**
     * Takes the gesture at every down event: it records the down position and time, blocks the
     * parent from intercepting and stops any running scroll. Returning true sends this event and
     * the rest of the gesture to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            draggingHorizontally = false
            touchDownX = ev.x
            lastTouchX = touchDownX
            touchDownY = ev.y
            touchDownTime = ev.eventTime
            tapPending = true
            parent.requestDisallowInterceptTouchEvent(true)
            // A running fling also resets the state to idle; a running adjustScroller is only
            // stopped.
            if (!flingScroller.isFinished) {
                flingScroller.forceFinished(true)
                adjustScroller.forceFinished(true)
                setScrollState(SCROLL_STATE_IDLE)
            } else if (!adjustScroller.isFinished) {
                flingScroller.forceFinished(true)
                adjustScroller.forceFinished(true)
            }
            return true
        }
        return false
    }

    /**
     * Takes the spec's width in every mode and a fixed 195dp height, ignoring heightMeasureSpec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight.toInt())
    }


    /**
     * Once draggingHorizontally is set, the rest of the gesture goes to the default handling.
     * Otherwise each event feeds the velocity tracker, moves scroll the chart or classify the
     * gesture, and the up event starts a fling or counts as a tap.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        if (draggingHorizontally) {
            return super.onTouchEvent(event)
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
        val action = event.actionMasked
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                val y: Float
                val x = event.x
                y = event.y
                // While dragging, the content follows the finger: moving from x 100 to 130 calls
                // scrollBy(-30), which lowers scrollX by 30.
                if (scrollState == 1) {
                    scrollBy(-(x - lastTouchX).toInt(), 0)
                    invalidate()
                } else {
                    val dx = abs(x - touchDownX).toInt()
                    val dy = abs(y - touchDownY).toInt()
                    // Vertical movement past touchSlop that is at least the horizontal movement
                    // hands the gesture back to the parent; after that, events go to super until
                    // the next down event clears the flag.
                    if (dy > touchSlop && dy >= dx) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        draggingHorizontally = true
                        return super.onTouchEvent(event)
                    }
                    // Horizontal movement past touchSlop starts dragging; scrolling begins with
                    // the next move, measured from lastTouchX.
                    if (dx > touchSlop) {
                        setScrollState(SCROLL_STATE_DRAGGING)
                    }
                }
                lastTouchX = x
            }
            MotionEvent.ACTION_UP -> {
                val velocity: Int
                val awaken: Boolean
                val velocityTracker = velocityTracker
                // Velocity in pixels per second, capped at maxFlingVelocity.
                velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity)
                velocity = velocityTracker?.xVelocity?.toInt() ?: 0

                // The fling range 0..Int.MAX_VALUE is far wider than any content, so the scroller
                // decelerates freely and scrollTo's clamp stops it at the ends. A leftward fling
                // starts at Int.MAX_VALUE so that its x can fall.
                if (abs(velocity) > minFlingVelocity) {
                    // Reset so that computeScroll seeds it from the new fling's startX.
                    lastFlingX = 0
                    if (velocity > 0) {
                        flingScroller.fling(0, 0, velocity, 0, 0, Int.MAX_VALUE, 0, 0)
                    } else {
                        flingScroller.fling(Int.MAX_VALUE, 0, velocity, 0, 0, Int.MAX_VALUE, 0, 0)
                    }
                    invalidate()
                    setScrollState(SCROLL_STATE_FLINGING)
                } else {
                    val dx = abs(event.x.toInt() - touchDownX).toInt()
                    val duration = event.eventTime - touchDownTime
                    // A tap needs the finger to stay within touchSlop of the down point and to
                    // lift before the tap timeout.
                    awaken = dx <= touchSlop && duration < ViewConfiguration.getTapTimeout()
                    if (awaken && tapPending) {
                        tapPending = false
                        performClick()
                    }
                    setScrollState(SCROLL_STATE_IDLE)
                }
                // The tracker is recycled at each up event and obtained again on the next event.
                this.velocityTracker?.recycle()
                this.velocityTracker = null
            }
        }
        return true
    }

    /**
     * Clamps x to 0..contentWidth - width and forces 0 when the content is narrower than the view;
     * scrollBy and computeScroll pass through here as well. E.g. 508dp of content in a 360dp view
     * gives a maximum of 148dp.
     */
    override fun scrollTo(x: Int, y: Int) {
        val maxX = getContentWidth().toInt() - width
        val scrollX = if (x >= 0 && maxX >= 0) {
            if (x > maxX) maxX else x
        } else 0
        super.scrollTo(scrollX, y)
    }

    /**
     * Null or empty data returns early and keeps the previous chart. Otherwise it rebuilds points,
     * scale, labels, coordinates and the curve path from scratch, then posts a redraw; the scroll
     * position is left as it is.
     */
    fun setTrendDate(data: List<FortuneScore.ScorePoint>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        trendPoints.clear()
        var maxScore = Int.MIN_VALUE
        var minScore = Int.MAX_VALUE
        // 最低分和最高分的索引
        var minPos = -1
        var maxPos = -1
        val todayCalendar = Calendar.getInstance()
        for (i in data.indices) {
            val point = data[i]
            val trendPoint = TrendPoint()
            val dateCalendar = point.calendar()
            val todayStart = CalendarHelper.dayStart(todayCalendar.timeInMillis)
            val dateStart = CalendarHelper.dayStart(dateCalendar.timeInMillis)
            // Whole days between the two day starts, rounded. Past dates get a negative diff and
            // fall through to the day-of-month label.
            val diff = ((dateStart.timeInMillis - todayStart.timeInMillis).toDouble() /
                    TimeUnit.DAYS.toMillis(1)).roundToLong()
            // Today is always highlighted; 1 and 2 days ahead get their own words, and every other
            // day gets the day of the month.
            val lable = when (diff) {
                0L -> {
                    trendPoint.highlighted = true
                    "今天"
                }
                1L -> "明天"
                2L -> "后天"
                else -> dateFormat.format(point.calendar().time)
            }
            trendPoint.label = lable
            trendPoint.score = point.score
            trendPoints.add(trendPoint)
            // Strict comparisons keep the first index of a tied lowest or highest score, so one
            // point of each is highlighted.
            if (point.score < minScore) {
                minScore = point.score
                minPos = i
            }
            if (point.score > maxScore) {
                maxScore = point.score
                maxPos = i
            }
        }

        // The lowest and highest days are highlighted as well as today; these can be the same
        // point.
        if (minPos != -1) {
            trendPoints[minPos].highlighted = true
        }

        if (maxPos != -1) {
            trendPoints[maxPos].highlighted = true
        }

        val scale = maxScore - minScore

        // 坐标的最小分值范围是 25 分，所以判断一下，分值变化是否超过了 25 分（超过的话，按照实际分值画就好，反之，需要补齐）
        if (scale >= maxScoreRange) {
            // Three rowSpacing intervals span the whole score range, so unitScale is pixels per
            // score point, and highlightThreshold sits a third of the range below the top.
            unitScale = 3 * rowSpacing / scale
            highlightThreshold = maxScore - scale / 3
        } else {
            // A range under 25 is widened downward to 25, but not below 0. E.g. for scores 60..80:
            // minScore 55, divider 25, unitScale 120dp / 25 = 4.8dp, and highlightThreshold 80 -
            // 25 / 3 = 72 by integer division.
            val minY = maxScore - maxScoreRange
            minScore = if (minY >= 0) minY else 0

            val maxY = maxScore
            val divider = maxY - minScore
            unitScale = 3 * rowSpacing / divider
            highlightThreshold = maxY - divider / 3
        }
        verticalLabels.clear()
        // Integer gap between score labels: for 55..80 the gap is 8, giving 80, 72, 64, 56.
        val gap = (maxScore - minScore) / 3
        for (i in 0 until 4) {
            verticalLabels.add((maxScore - i * gap).toString())
        }
        val start = horizontalPadding + leftPadding
        val total = trendPoints.size

        // pointCoords[i] is [x, y], where x is the column center and y is chartTopOffset at
        // maxScore, growing by unitScale per point below it, so minScore lands on the bottom grid
        // line.
        pointCoords = Array(total) { FloatArray(2) }

        for (i in 0 until total) {
            val value = trendPoints.getOrNull(i)?.score ?: 0
            pointCoords!![i][0] = start + i * columnWidth + columnWidth / 2
            pointCoords!![i][1] = chartTopOffset + unitScale * (maxScore - value)
        }

        // 计算贝塞尔两点中点坐标
        val bezierPoints = Array(total) { FloatArray(2) }
        // Two control points per interior point: index 2i sits before point i + 1 and index 2i + 1
        // after it.
        val controlPoints = Array(2 * (trendPoints.size)) { FloatArray(2) }
        for (i in 0 until total - 1) {
            bezierPoints[i][0] = (pointCoords!![i][0] + pointCoords!![i + 1][0]) / 2
            bezierPoints[i][1] = (pointCoords!![i][1] + pointCoords!![i + 1][1]) / 2
        }
        // 以下计算控制点
        for (i in 0 until total - 2) {
            // 构建 Path 时的第一个控制点
            controlPoints[2 * i][0] = pointCoords!![i + 1][0] -
                    (bezierPoints[i + 1][0] - bezierPoints[i][0]) * 0.5f
            // Both controls lie on a line through point i + 1, parallel to the segment joining its
            // neighboring midpoints, each half that segment away, so the curve enters and leaves
            // the point in the same direction.
            controlPoints[2 * i][1] = pointCoords!![i + 1][1] -
                    (bezierPoints[i + 1][1] - bezierPoints[i][1]) * 0.5f
            // 构建 Path 时的第二个控制点
            controlPoints[2 * i + 1][0] = pointCoords!![i + 1][0] +
                    (bezierPoints[i + 1][0] - bezierPoints[i][0]) * (1 - 0.5f)
            controlPoints[2 * i + 1][1] = pointCoords!![i + 1][1] +
                    (bezierPoints[i + 1][1] - bezierPoints[i][1]) * (1 - 0.5f)
        }

        // With two points there is no interior control point, so the single quad uses the midpoint
        // and draws a straight line.
        if (total == 2) controlPoints[0] = bezierPoints[0]
        // 构建 Path
        curvePath.reset()
        // The first segment is a quad using the control before point 1. Middle segments are cubics
        // using the control after point i and the one before point i + 1. The last is a quad using
        // the control after point total - 2. A single point leaves only a moveTo.
        curvePath.moveTo(pointCoords!![0][0], pointCoords!![0][1])
        for (i in 0 until total - 1) {
            if (i == 0) {
                curvePath.quadTo(
                    controlPoints[i][0], controlPoints[i][1], pointCoords!![i + 1][0],
                    pointCoords!![i + 1][1]
                )
            } else if (i < total - 2) {
                curvePath.cubicTo(
                    controlPoints[2 * i - 1][0], controlPoints[2 * i - 1][1],
                    controlPoints[2 * i][0], controlPoints[2 * i][1], pointCoords!![i + 1][0],
                    pointCoords!![i + 1][1]
                )
            } else if (i == total - 2) {
                // Starts a new contour at the point where the path already ends, before the last
                // segment.
                curvePath.moveTo(pointCoords!![i][0], pointCoords!![i][1])
                curvePath.quadTo(
                    controlPoints[2 * i - 1][0], controlPoints[2 * i - 1][1],
                    pointCoords!![i + 1][0], pointCoords!![i + 1][1]
                )
            }
        }
        // postInvalidate schedules onDraw and can be called from any thread.
        postInvalidate()
    }

    /**
     * Per-column display data: onDraw skips a null or empty label, and highlighted adds a badge.
     */
    class TrendPoint {
        var label: String? = null
        var score = 0
        var highlighted = false
    }

    companion object {
        private const val SCROLL_STATE_IDLE = 0
        private const val SCROLL_STATE_FLINGING = 2
        private const val SCROLL_STATE_DRAGGING = 1
    }

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, 0)

    /**
     * Sets up the paints, touch thresholds, scrollers and badge nine-patches, then the label
     * baselines; these depend on labelPaint's font metrics, so they must follow its setup.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        pointPaint.apply {
            isFakeBoldText = false
            isAntiAlias = true
            color = Color.parseColor("#EF8378")
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }

        curvePaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#EF8378")
            style = Paint.Style.STROKE
            strokeWidth = density * 2
            setShadowLayer(density, 0f, 0f, Color.parseColor("#99E64B3A"))
        }

        gridPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#999999")
            style = Paint.Style.STROKE
            strokeWidth = density / 2
            pathEffect = DashPathEffect(floatArrayOf(density * 4, density * 4), 0f)
        }

        val gridPaint1 = Paint()
        gridPaint1.apply {
            isAntiAlias = true
            color = Color.parseColor("#999999")
            style = Paint.Style.STROKE
            strokeWidth = density / 2.toFloat()
        }

        labelPaint.apply {
            isFakeBoldText = false
            isAntiAlias = true
            color = labelColor
            textSize = labelTextSize
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }

        scorePaint.apply {
            isFakeBoldText = false
            isAntiAlias = true
            color = Color.WHITE
            textSize = scoreTextSize
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }

        // ViewGroup skips onDraw by default; without this call nothing is drawn.
        setWillNotDraw(false)

        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        minFlingVelocity = viewConfiguration.scaledMinimumFlingVelocity
        val maxVelocity = viewConfiguration.scaledMaximumFlingVelocity
        maxFlingVelocity = maxVelocity / flingDivisor

        flingScroller = Scroller(context)
        adjustScroller = Scroller(context)

        // The bitmap's ninePatchChunk supplies the stretch regions for the badge.
        ResourceUtils.getBitmap(R.mipmap.fortune_trend_score_down_bg)?.let {
            val ninePatchChunk = it.ninePatchChunk
            downBadgePatch = NinePatch(it, ninePatchChunk, null)
        }

        ResourceUtils.getBitmap(R.mipmap.fortune_trend_score_up_bg)?.let {
            val ninePatchChunk = it.ninePatchChunk
            upBadgePatch = NinePatch(it, ninePatchChunk, null)
        }

        // Subtracting ascent puts the text top at the given y, so date labels start 8dp below the
        // bottom grid line at chartTopOffset + 3 rows.
        labelBaselineX = chartTopOffset + rowSpacing * 3 + DensityUtils.dp(8f) - labelPaint.ascent()
        // Baseline that centers the text height on the top grid line; onDraw adds rowSpacing for
        // each lower row.
        labelBaselineY = chartTopOffset - (labelPaint.descent() - labelPaint.ascent()) / 2f - labelPaint.ascent()
    }
}
