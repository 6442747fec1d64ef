/*
 * Draws a row or column of page dots for a bound ViewPager, with one filled dot that marks the
 * current page and, unless snap is set, slides with the scroll offset. setViewPager registers this
 * view as the pager's page listener. The three callbacks store position, offset and scroll state,
 * request a redraw, and then forward to any listener set through setOnPageChangeListener. onDraw
 * and onMeasure both read the pager's adapter count, so a pager with an adapter must be bound
 * before any dots appear. With limitCircle set and a positive maxCircle, at most maxCircle dots
 * show and the fill position wraps modulo that number.
 */
package com.zalnevan.dotdrip.common.indicator.impl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout.HORIZONTAL
import android.widget.LinearLayout.VERTICAL
import androidx.viewpager.widget.ViewPager
import com.zalnevan.dotdrip.R.styleable
import zalnevan.calendar.R

class CirclePageIndicator : View, ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null

    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    private var currentPage: Int = 0

    /**
     * Page the fill sits on in snap mode. Only onPageSelected changes it, so the fill jumps from
     * page to page instead of following the drag.
     */
    private var snapPage: Int = 0

    private var positionOffset: Float = 0f

    /**
     * Last ViewPager scroll state, which onPageSelected reads to decide whether a selection moves
     * the fill at once.
     */
    private var scrollState: Int = 0

    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var centered: Boolean = false

    private var orientationValue: Int = HORIZONTAL

    /**
     * Changing orientation requests a new layout because onMeasure swaps which spec gets the long,
     * dot-count-based size. Any value other than HORIZONTAL or VERTICAL throws.
     */
    var orientation: Int
        get() = orientationValue
        set(value) {
            if (value != HORIZONTAL && value != VERTICAL) {
                throw IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.")
            }
            orientationValue = value
            requestLayout()
        }

    private var radiusValue: Float = 0F

    var radius: Float
        get() = radiusValue
        set(value) {
            radiusValue = value
            invalidate()
        }

    var pageColor: Int
        get() = pagePaint.color
        set(value) {
            pagePaint.color = value
            invalidate()
        }

    var fillColor: Int
        get() = fillPaint.color
        set(value) {
            fillPaint.color = value
            invalidate()
        }

    var strokeColor: Int
        get() = strokePaint.color
        set(value) {
            strokePaint.color = value
            invalidate()
        }

    var strokeWidth: Float
        get() = strokePaint.strokeWidth
        set(value) {
            strokePaint.strokeWidth = value
            invalidate()
        }

    private var spacing = 0f

    private var snap: Boolean = false

    private var limitCircle: Boolean = false

    var maxCircle: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.KiiCirclePageIndicatorStyle)

    /**
     * Defaults come from resources and are overridden by the styled attributes, read by their
     * index in the CirclePageIndicator styleable. A background attribute, if set, replaces the
     * view background. The paints get their styles here, so the colour setters only change colour.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val res = resources
        val defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color)
        val defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color)
        val defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation)
        val defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color)
        val defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius)
        val defaultSpacing = res.getDimension(R.dimen.default_circle_indicator_space)
        val defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered)
        val defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap)
        val defaultLimit = res.getBoolean(R.bool.default_circle_indicator_limit)
        val defaultLimitNumber = res.getInteger(R.integer.default_circle_indicator_limit_number)

        val ta = context.obtainStyledAttributes(attrs, styleable.CirclePageIndicator, defStyleAttr, 0)
        centered = ta.getBoolean(2, defaultCentered)
        orientationValue = ta.getInt(0, defaultOrientation)
        pagePaint.style = Paint.Style.FILL
        pagePaint.color = ta.getColor(6, defaultPageColor)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = ta.getColor(10, defaultStrokeColor)
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = ta.getColor(3, defaultFillColor)
        radiusValue = ta.getDimension(7, defaultRadius)
        spacing = ta.getDimension(9, defaultSpacing)
        snap = ta.getBoolean(8, defaultSnap)
        limitCircle = ta.getBoolean(4, defaultLimit)
        maxCircle = ta.getInt(5, defaultLimitNumber)
        val background = ta.getDrawable(1)
        if (background != null) {
            setBackground(background)
        }
        ta.recycle()
    }

    /**
     * During a drag, position is the page at the left of the viewport and positionOffset runs from
     * 0 to 1 toward the next page; onDraw turns this into the fill's slide.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        currentPage = position
        this.positionOffset = positionOffset
        invalidate()
        pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageScrollStateChanged(state: Int) {
        scrollState = state
        pageChangeListener?.onPageScrollStateChanged(state)
    }

    override fun onPageSelected(position: Int) {
        // Outside snap mode, a selection made mid-scroll is ignored here because onPageScrolled
        // already keeps currentPage in step. When the pager is idle, as after a programmatic jump,
        // the fill moves at once.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position
            snapPage = position
            invalidate()
        }
        pageChangeListener?.onPageSelected(position)
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return
        viewPager?.let { pager ->
            if (pager.adapter != null) {
                val count = pager.adapter!!.count
                if (count == 0) return
                // A page index past the end, for example after the adapter shrank, is clamped
                // through setCurrentItem, which also invalidates. This frame is skipped and the
                // next one draws a valid state.
                if (currentPage >= count) {
                    setCurrentItem(count - 1)
                    return
                }
                var displayCount = count
                if (limitCircle && maxCircle > 0) {
                    displayCount = Math.min(count, maxCircle)
                }
                var longSize: Int
                var longPaddingBefore: Int
                var longPaddingAfter: Int
                var shortPaddingBefore: Int
                if (orientation == HORIZONTAL) {
                    longSize = width
                    longPaddingBefore = paddingLeft
                    longPaddingAfter = paddingRight
                    shortPaddingBefore = paddingTop
                } else {
                    longSize = height
                    longPaddingBefore = paddingTop
                    longPaddingAfter = paddingBottom
                    shortPaddingBefore = paddingLeft
                }
                var shortOffset = shortPaddingBefore + radius
                var longOffset = longPaddingBefore + radius
                if (centered) {
                    // Shifts the first dot so the whole run sits in the middle of the padded
                    // length. Example: length 200, no padding, radius 5, spacing 10, 3 dots gives
                    // (200 - 30 - 20) / 2 = 75, so the centres land at 80, 100 and 120.
                    longOffset += ((longSize - longPaddingBefore - longPaddingAfter).toFloat() -
                        displayCount * 2 * radius - (displayCount - 1) * spacing) / 2.0f
                }
                var dX: Float
                var dY: Float
                //Draw stroked circles
                var drawRadius = radius
                // The fill is shrunk by half the stroke width so that the stroke, drawn at full
                // radius and centred on that radius, has its inner edge meet the fill's outer
                // edge.
                if (strokePaint.strokeWidth > 0) {
                    drawRadius -= strokePaint.strokeWidth / 2.0f
                }
                // 画边缘所有圆点
                for (i in 0..(displayCount - 1)) {
                    val drawLong = longOffset + (i.toFloat() * (radius * 2 + spacing))
                    val drawShort = shortOffset
                    if (orientation == HORIZONTAL) {
                        dX = drawLong
                        dY = drawShort
                    } else {
                        dX = drawShort
                        dY = drawLong
                    }
                    // Only paint fill if not completely transparent
                    if (pagePaint.alpha > 0) {
                        canvas.drawCircle(dX, dY, drawRadius, pagePaint)
                    }

                    // Only paint stroke if the fill radius was reduced by a stroke width
                    if (Math.abs(drawRadius - radius) >= 1e-5f) {
                        canvas.drawCircle(dX, dY, radius, strokePaint)
                    }
                }

                //Draw the filled circle according to the current scroll
                val step = 2 * radius + spacing
                var drawPage = if (snap) snapPage else currentPage
                if (limitCircle && maxCircle > 0) {
                    // Maps the page onto one of the visible dots. For example, maxCircle 5 and
                    // page 7 give dot 2.
                    drawPage %= maxCircle
                }
                var cx = drawPage * step
                if (!snap) {
                    // On the last dot of a group the fill slides backward to the first dot instead
                    // of forward. With maxCircle 5 and currentPage 4, cx = (4 - 4 * offset) *
                    // step, which reaches 0 at offset 1 as page 5 wraps to dot 0.
                    if (limitCircle && maxCircle > 0 && currentPage != 0 && (currentPage + 1) % maxCircle == 0) {
                        cx += positionOffset * (1 - maxCircle) * step
                    } else {
                        cx += positionOffset * step
                    }
                }

                if (orientation == HORIZONTAL) {
                    dX = longOffset + cx
                    dY = shortOffset
                } else {
                    dX = shortOffset
                    dY = longOffset + cx
                }
                canvas.drawCircle(dX, dY, radius, fillPaint)
            }
        }
    }

    /**
     * The long spec always goes through measureWidth and the short one through measureHeight. In
     * VERTICAL, the width is therefore the thickness and the height holds the dots.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec))
        }
    }

    /**
     * Unless the size is given EXACTLY, it asks for padding plus all dots and gaps plus one pixel
     * for the truncated fraction. Example: 3 dots, radius 5, spacing 10, no padding gives 30 + 20
     * = 50, so 51, capped by the spec size under AT_MOST. It counts every adapter page, not the
     * maxCircle limit; with no pager bound it takes the spec size.
     */
    fun measureWidth(measureSpec: Int) =
        if (View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.EXACTLY) {
            View.MeasureSpec.getSize(measureSpec)
        } else {
            viewPager?.let { pager ->
                val count = pager.adapter!!.count
                val result = paddingLeft + paddingRight + count * 2 * radius + (count - 1) * spacing
                val size = result.toInt() + 1
                when (View.MeasureSpec.getMode(measureSpec)) {
                    View.MeasureSpec.AT_MOST -> Math.min(size, View.MeasureSpec.getSize(measureSpec))
                    else -> size
                }
            } ?: View.MeasureSpec.getSize(measureSpec)
        }

    /**
     * Needs only one dot's diameter plus vertical padding and one pixel, capped by the spec size
     * under AT_MOST.
     */
    fun measureHeight(measureSpec: Int) =
        if (View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.EXACTLY) {
            View.MeasureSpec.getSize(measureSpec)
        } else {
            val result = paddingTop + paddingBottom + radius * 2
            val size = result.toInt() + 1
            when (View.MeasureSpec.getMode(measureSpec)) {
                View.MeasureSpec.AT_MOST -> Math.min(size, View.MeasureSpec.getSize(measureSpec))
                else -> size
            }
        }

    fun setCentered(centered: Boolean) {
        this.centered = centered
        invalidate()
    }

    /**
     * Inside run the receiver is the pager, so this call goes to ViewPager.setCurrentItem rather
     * than recursing into this method. Throws if no pager is bound.
     */
    fun setCurrentItem(item: Int) {
        viewPager?.run {
            setCurrentItem(item)
            currentPage = item
            this@CirclePageIndicator.invalidate()
        } ?: throw IllegalStateException("ViewPager has not been bound.")
    }

    /**
     * Does not invalidate, so the change shows on the next redraw.
     */
    fun setLimitCircle(limitCircle: Boolean) {
        this.limitCircle = limitCircle
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        pageChangeListener = listener
    }

    fun setSnap(snap: Boolean) {
        this.snap = snap
        invalidate()
    }

    /**
     * Rebinding the same pager does nothing. Otherwise the indicator stops listening to the old
     * pager before checking the new one; a null pager or one without an adapter throws.
     */
    fun setViewPager(viewPager: ViewPager?) {
        if (this.viewPager == viewPager) return
        this.viewPager?.run {
            removeOnPageChangeListener(this@CirclePageIndicator)
        }
        if (viewPager?.adapter == null) {
            throw IllegalStateException("ViewPager does not have adapter instance.")
        }
        this.viewPager = viewPager
        viewPager?.run {
            addOnPageChangeListener(this@CirclePageIndicator)
        }
        invalidate()
    }
}
