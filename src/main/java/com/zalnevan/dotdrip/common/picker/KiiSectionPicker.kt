/*
 * Provides a vertical wheel picker that shows five rows of either zero-padded numbers or
 * PickerItem texts and lets the user drag, fling or tap to change the selected value. Touch input
 * moves scrollOffset through scrollBy. When the offset passes a row gap, scrollBy shifts the
 * visibleValues window, fills the new edge row into textCache and commits the centre row through
 * updateValue. Fling and snap motion come from two Scrollers that computeScroll drains on each
 * frame, and a snap always follows a finished fling. onLayout must run before any scrolling,
 * because it derives itemHeight, baseOffset and the selection band from the view height.
 */
package com.zalnevan.dotdrip.common.picker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView
import app.calendar.datepicker.PickerItem
import app.calendar.datepicker.TextAlign
import app.util.NumberUtils
import app.util.dpToPx
import com.zalnevan.dotdrip.R.styleable
import zalnevan.calendar.R
import java.util.Locale

/**
 * Kii 风格分段选择控件
 * 支持两种模式：
 * | 模式 | displayedValues | value 含义 |
 * |------|---------------|-----------|
 * | 传统数字 | null | value == 数值 (如 08) |
 * | List 支持 | List<T> | value - minValue == index，text 从 PickerItem 取 |
 */
class KiiSectionPicker<T : PickerItem> : LinearLayout {

    // --- 绘制测量 ---
    private var itemHeight = 0                // 条目行高
    /**
     * Baseline Y of the first of the five rows. It rests at baseOffset, and after each scrollBy it
     * stays within itemGap of that rest position.
     */
    private var scrollOffset = 0f              // 滚动累积偏移
    /**
     * Row 2 (the middle one) always holds the selected value. Rows 0 and 1 hold the two values
     * before it, and rows 3 and 4 the two after.
     */
    private var visibleValues = IntArray(5)   // 各可见行对应的值
    /**
     * Vertical space left per row after the selected text size. It is also the offset threshold at
     * which scrollBy moves to the next row.
     */
    private var itemGap = 0                    // 间距
    private var selectionTop = 0     //上分割线y位置
    private var selectionBottom = 0  //下分割线y位置

    // --- 对齐 ---
    private var textAlign: TextAlign

    // --- 绘制 ---
    private lateinit var measurePaint: Paint  // 用于测量文本宽度
    private lateinit var textPaint: Paint   // 用于逐条目绘制
    /**
     * Float.MIN_VALUE marks "not laid out yet". onLayout replaces it with the baseline of row 0 at
     * rest.
     */
    private var baseOffset: Float = Float.MIN_VALUE         // 基准偏移（首行文本基线的 Y 坐标）
    /**
     * Only a request to wrap: wrapping turns on only when the value range is also wide enough (see
     * updateWrapping).
     */
    private var wrapSelectorWheel = true      // 无限循环

    // --- 文本 ---
    private var displayedValues: List<T>? = null
    /**
     * In list mode, value - minValue is the index into displayedValues. So minValue offsets every
     * index, and maxValue should equal minValue + size - 1.
     */
    private var minValue = 0
    private var maxValue = 0
    private var value = 0

    // --- 文本缓存与监听 ---
    private val textCache = SparseArray<String>()
    /**
     * Notified only in list mode and only for changes made while scrolling (updateValue with
     * notify = true).
     */
    private var valueChangedListener: OnValueChangedListener<T>? = null
    private var scrollListener: OnScrollListener<T>? = null
    private var scrollState = OnScrollListener.SCROLL_STATE_IDLE

    // --- 外观 ---
    private var selectionDivider: Drawable? = null
    private var selectionDividerHeight: Int = 0

    private var minHeight = 0
    private var maxHeight = 0
    private var minWidth = 0
    private var maxWidth = 0
    private var autoWidth: Boolean = false
    private var horizontalPadding = 0f

    // --- 视图 ---
    private lateinit var inputView: TextView
    /**
     * Effective wrap flag computed by updateWrapping. Read by scrollBy, updateValue and
     * updateVisibleValues instead of wrapSelectorWheel.
     */
    private var wrapping: Boolean = false
    // --- 触摸 ---
    private var lastScrollY = 0
    private var touchDownY = 0f
    private var touchDownTime = 0L
    private var lastTouchY = 0f
    private var velocityTracker: VelocityTracker? = null
    private var touchSlop = 0
    private var minFlingVelocity = 0
    /**
     * One eighth of the system maximum (set in the constructor), so flings travel shorter and
     * slower than platform defaults.
     */
    private var maxFlingVelocity = 0

    /**
     * Text size at the centre row. Rows further out are drawn with otherTextSize and scaled toward
     * this size as they approach the centre.
     */
    private var selectedTextSize = 0f
    private var otherTextSize = 0f

    // --- 滚动 ---
    private lateinit var flingScroller: Scroller
    /**
     * Decelerating scroller used for snapping to a row. flingScroller is also used for tap-driven
     * single-row moves.
     */
    private lateinit var snapScroller: Scroller

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, R.attr.KiiSectionPickerStyle)

    /**
     * Styled attributes are read by position (0–9) from the KiiSectionPicker styleable, so the
     * indices must match that attribute array's order.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs) {

        textAlign = TextAlign.TEXT_ALIGN_CENTER

        val a = context.obtainStyledAttributes(
            attrs,
            styleable.KiiSectionPicker,
            defStyle,
            0
        )

        // Divider thickness defaults to 2dp when the style gives none.
        val defDividerHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics
        ).toInt()

        // The divider gets this view as its callback, and its state is synced, so stateful
        // drawables redraw with the view.
        selectionDivider = a.getDrawable(4)
        if (selectionDivider != null) {
            selectionDivider!!.callback = this
            if (selectionDivider!!.isStateful()) selectionDivider!!.setState(drawableState)
        }
        selectionDividerHeight =
            a.getDimensionPixelSize(5, defDividerHeight)
        a.getDimensionPixelSize(
            6,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics
            ).toInt()
        )

        // A missing dimension yields -1, which onMeasure and resolveMeasureSpec treat as "no
        // limit". Conflicting min/max values fail fast here.
        minHeight = a.getDimensionPixelSize(2, -1)
        maxHeight = a.getDimensionPixelSize(0, -1)
        if (minHeight != -1 && maxHeight != -1 && minHeight > maxHeight) {
            throw IllegalArgumentException("minHeight > maxHeight")
        }

        minWidth = a.getDimensionPixelSize(3, -1)
        maxWidth = a.getDimensionPixelSize(1, -1)
        if (minWidth != -1 && maxWidth != -1 && minWidth > maxWidth) {
            throw IllegalArgumentException("minWidth > maxWidth")
        }
        // Without an explicit max width, updateInputWidth later computes maxWidth from the
        // content.
        autoWidth = maxWidth == -1

        // Align attribute: 0 centres, any negative value aligns left, any positive value aligns
        // right.
        when (a.getInt(7, 0)) {
            0 -> textAlign = TextAlign.TEXT_ALIGN_CENTER
            in Int.MIN_VALUE..-1 -> textAlign = TextAlign.TEXT_ALIGN_LEFT
            else -> textAlign = TextAlign.TEXT_ALIGN_RIGHT
        }
        horizontalPadding = a.getDimension(8, 0f)
        wrapSelectorWheel = a.getBoolean(
            9,
            wrapSelectorWheel
        )
        a.recycle()

        // LinearLayout skips onDraw by default. The wheel rows and dividers are drawn in onDraw,
        // so drawing must be enabled.
        setWillNotDraw(false)

        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The inflated layout must contain a TextView with id kii_section_picker_input. Its size,
        // typeface and colour seed both paints below.
        inflater.inflate(R.layout.kii_section_picker, this, true)

        inputView = findViewById<View>(R.id.kii_section_picker_input) as TextView

        run {
            val configuration = ViewConfiguration.get(context)
            touchSlop = configuration.getScaledTouchSlop()
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity()
            // Example: a system maximum of 8000 px/s becomes a 1000 px/s cap for
            // computeCurrentVelocity.
            maxFlingVelocity =
                configuration.getScaledMaximumFlingVelocity() / 8
            selectedTextSize = inputView.getTextSize()
            otherTextSize =
                context.getResources().getDimension(R.dimen.calendar_input_other_text_size)

            val textColor = inputView.getTextColors().getColorForState(
                View.ENABLED_STATE_SET, Color.WHITE
            )

            measurePaint = Paint()
            measurePaint.isAntiAlias = true
            measurePaint.textAlign = Paint.Align.CENTER
            measurePaint.textSize = selectedTextSize
            measurePaint.typeface = inputView.getTypeface()
            measurePaint.color = textColor

            textPaint = Paint()
            textPaint.isAntiAlias = true
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.textSize = otherTextSize
            textPaint.typeface = inputView.getTypeface()
            textPaint.color = textColor

            // Flywheel is enabled on the fling scroller, so a new fling in the same direction can
            // add to the remaining speed.
            flingScroller = Scroller(getContext(), null, true)
            snapScroller = Scroller(getContext(), DecelerateInterpolator(2.5f))

            isTextChanged()
        }

        // Only raises the AUTO default; an explicit accessibility setting from the layout is left
        // unchanged.
        if (getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES)
        }
    }

    // --- 公共 API ---

    /**
     * 设置对齐方式和对齐内边距
     * @param align 对齐方向
     * @param padding 对齐内边距
     */
    fun setAlignAndPadding(align: TextAlign, padding: Float = 20f.dpToPx()) {
        // Takes effect on the next draw, where getDrawTextXPosition reads both values.
        textAlign = align
        horizontalPadding = padding
        invalidate()
    }

    /**
     * Returns null in numeric mode, and whenever value - minValue falls outside the list.
     */
    val currentValue: T?
        get() {
            val index = value - minValue
            val items = displayedValues
            if (items != null && index >= 0 && index < items.size) return items[index]
            return null
        }

    fun getDisplayedValues(): List<T>? = displayedValues

    fun getValue(): Int = value

    fun setOnScrollListener(listener: OnScrollListener<T>) {
        scrollListener = listener
    }

    fun setOnValueChangedListener(listener: OnValueChangedListener<T>) {
        valueChangedListener = listener
    }

    /**
     * The identity check skips work only when the same list instance is passed again; an equal but
     * different list still rebuilds the cache and the width.
     */
    fun setDisplayedValues(values: List<T>) {
        if (displayedValues === values) return
        displayedValues = values

        // List mode lets the input take free text without suggestions; numeric mode restricts it
        // to numbers.
        if (displayedValues != null) {
            inputView.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        } else {
            inputView.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        }
        isTextChanged()
        updateVisibleValues()
        updateInputWidth()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        inputView.setEnabled(enabled)
    }

    /**
     * Example: with value 12, setMaxValue(9) pulls value down to 9 without notifying listeners.
     * updateWrapping runs first because updateVisibleValues depends on the new wrapping state.
     */
    fun setMaxValue(maxValue: Int) {
        if (this.maxValue == maxValue) return
        require(maxValue >= 0) { "maxValue must be >= 0" }
        this.maxValue = maxValue
        if (this.maxValue < value) value = maxValue
        updateWrapping()
        updateVisibleValues()
        isTextChanged()
        updateInputWidth()
        invalidate()
    }

    /**
     * Mirror of setMaxValue: a raised minimum pulls value up to it, and wrapping is re-evaluated
     * before the rows are rebuilt.
     */
    fun setMinValue(minValue: Int) {
        if (this.minValue == minValue) return
        require(minValue >= 0) { "minValue must be >= 0" }
        this.minValue = minValue
        if (this.minValue > value) value = minValue
        updateWrapping()
        updateVisibleValues()
        isTextChanged()
        updateInputWidth()
        invalidate()
    }

    /**
     * Programmatic change: clamped or wrapped like a scroll, but the value-change listener is not
     * called.
     */
    fun setValue(value: Int) {
        updateValue(value, false)
    }

    /**
     * Example with items "January", "February" and minValue 0: "feb" matches item 1 and selects
     * value 1. The match is a case-insensitive substring test in the default locale, and the first
     * matching item wins.
     */
    fun setValue(contentValue: String?) {
        val items = displayedValues
        var target: Int
        // Numeric mode: the string goes straight to NumberUtils.parseInt with minValue as the
        // second argument.
        if (items == null) {
            target = NumberUtils.parseInt(contentValue, minValue)
        } else {
            val keyword = contentValue
            var i = 0
            var found = false
            val last = items.size - 1
            if (last >= 0) {
                do {
                    var match = keyword
                    if (match != null) {
                        match = match.lowercase(Locale.getDefault())
                    }
                    // A null or empty keyword matches nothing, so the loop just runs over all
                    // items and falls through to parsing.
                    if (match != null && !match.isEmpty()) {
                        val t = items.get(i).text.lowercase(Locale.getDefault())
                        if (t.contains(match)) {
                            found = true
                            setValue(i + minValue)
                            break
                        }
                    }
                } while (i++ < last)
            }
            // No item text contained the keyword, so the string is treated as a number, the same
            // as in numeric mode.
            if (!found) {
                target = NumberUtils.parseInt(contentValue, minValue)
            } else {
                return
            }
        }
        setValue(target)
    }

    /**
     * Takes effect for subsequent scrolls; the visible rows are not rebuilt here.
     */
    fun setWrapSelectorWheel(wrapSelectorWheel: Boolean) {
        this.wrapSelectorWheel = wrapSelectorWheel
        updateWrapping()
    }

    private fun updateWrapping() {
        // Wrapping needs more than five values. Example: a range of 0..4 (difference 4) never
        // wraps, while 0..5 can.
        wrapping = maxValue - minValue >= visibleValues.size && wrapSelectorWheel
    }

    /**
     * These three overrides drive the vertical fading edge enabled in onLayout. The range is one
     * itemHeight per value.
     */
    override fun computeVerticalScrollOffset(): Int = scrollOffset.toInt()

    override fun computeVerticalScrollRange(): Int = (maxValue - minValue + 1) * itemHeight

    override fun computeVerticalScrollExtent(): Int = getHeight()

    /**
     * The input view is always centred. Row geometry is recomputed only when the bounds change,
     * since it depends on the view height.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val measuredWidth = getMeasuredWidth()
        val measuredHeight = getMeasuredHeight()
        val inputWidth = inputView.getMeasuredWidth()
        val inputHeight = inputView.getMeasuredHeight()
        val inputLeft = (measuredWidth - inputWidth) / 2
        val inputTop = (measuredHeight - inputHeight) / 2

        inputView.layout(inputLeft, inputTop, inputLeft + inputWidth, inputTop + inputHeight)
        if (changed) {
            updateVisibleValues()
            // Splits the height into five rows. Example: height 300 and text size 40 give gap =
            // (300 - 200) / 5 = 20, rounded, and itemHeight = 60.
            itemGap = (0.5f + (getBottom() - getTop() - visibleValues.size * selectedTextSize) / visibleValues.size).toInt()
            itemHeight = (selectedTextSize + itemGap).toInt()
            val baseline = inputView.getBaseline()
            // Places row 0's baseline two rows above the input view's baseline (less 2dp), so row
            // 2 lines up with the centred input.
            baseOffset = (inputView.getTop() + baseline - 2f.dpToPx() - itemHeight * 2).toFloat()
            scrollOffset = baseOffset
            isTextChanged()
            setVerticalFadingEdgeEnabled(true)
            setFadingEdgeLength(((getBottom() - getTop() - selectedTextSize) / 4).toInt())

            // Selection band covers the middle fifth. Example: height 300 with a 2px divider gives
            // top = 118 and bottom = 180.
            selectionTop = (getHeight() / 5) * 2 - selectionDividerHeight
            selectionBottom = (getHeight() / 5) * 3
        }
    }

    /**
     * The measured size is capped by maxWidth/maxHeight through resolveMeasureSpec, then raised to
     * minWidth/minHeight within what the parent spec allows.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            resolveMeasureSpec(widthMeasureSpec, maxWidth),
            resolveMeasureSpec(heightMeasureSpec, maxHeight)
        )
        var width = getMeasuredWidth()
        var height = getMeasuredHeight()
        if (minWidth != -1) {
            width =
                resolveSizeAndState(Math.max(minWidth, width), widthMeasureSpec, 0)
        }
        if (minHeight != -1) {
            height =
                resolveSizeAndState(Math.max(minHeight, height), heightMeasureSpec, 0)
        }
        setMeasuredDimension(width, height)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled picker consumes no touches. The DOWN handling (position, time, stopping
        // scrollers) happens in onInterceptTouchEvent.
        if (!isEnabled) return false
        var v: VelocityTracker
        // One tracker lives from the first event until ACTION_UP, where it is recycled and
        // cleared.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        v = velocityTracker!!
        v.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val y = event.y
                var deltaMoveY: Int
                // Movement under touchSlop only arms dragging. Once past it, each later MOVE
                // scrolls by the delta from the previous event.
                if (scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (Math.abs(y - touchDownY).toInt() > touchSlop) {
                        setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                    }
                } else {
                    deltaMoveY = (y - lastTouchY).toInt()
                    scrollBy(0, deltaMoveY)
                    invalidate()
                }
                lastTouchY = y
            }

            MotionEvent.ACTION_UP -> {
                v = velocityTracker!!
                // Velocity in px per second, capped at maxFlingVelocity. A positive value means
                // the finger moved down.
                v.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val speed = v.yVelocity.toInt()
                if (Math.abs(speed) > minFlingVelocity) {
                    lastScrollY = 0
                    // Scroller positions are only a source of deltas for computeScroll. A downward
                    // fling runs up from 0, while an upward fling starts at Int.MAX_VALUE and runs
                    // toward 0, so the deltas come out negative.
                    if (speed > 0) flingScroller.fling(0, 0, 0, speed, 0, 0, 0, Int.Companion.MAX_VALUE)
                    else flingScroller.fling(0, Int.Companion.MAX_VALUE, 0, speed, 0, 0, 0, Int.Companion.MAX_VALUE)
                    invalidate()
                    setScrollState(OnScrollListener.SCROLL_STATE_FLING)
                } else {
                    val upY = event.y.toInt()
                    val yDiff = Math.abs(upY - touchDownY).toInt()
                    val dt = event.eventTime - touchDownTime
                    // A short, nearly still touch counts as a tap. Any other slow release snaps to
                    // the nearest row.
                    if (yDiff <= touchSlop && dt < ViewConfiguration.getTapTimeout()) {
                        // Row index relative to the centre row. Example with itemHeight 60: a tap
                        // at y = 200 gives 3 - 2 = 1 and moves to the next value; y = 130 gives 0
                        // and does nothing; y = 50 gives -2 and moves to the previous value.
                        val index = (upY / itemHeight) - 2
                        if (index > 0) smoothScrollByItem(true)
                        else if (index < 0) smoothScrollByItem(false)
                    } else snapToItem()
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE)
                }
                // Recycling on UP means the next gesture obtains a fresh tracker.
                v = velocityTracker!!
                v.recycle()
                velocityTracker = null
            }
        }
        return true
    }

    public override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Claims every gesture at DOWN by returning true, so the rest of the events go to
                // onTouchEvent. The input view is hidden while the wheel is touched.
                inputView.visibility =
                    INVISIBLE
                touchDownY = event.y
                lastTouchY = touchDownY
                touchDownTime = event.eventTime
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true)
                // Touching during a fling stops it and reports idle. Touching during a snap just
                // stops the snap, leaving the row unaligned until the next release.
                if (!flingScroller.isFinished()) {
                    flingScroller.forceFinished(true)
                    snapScroller.forceFinished(true)
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE)
                } else if (!snapScroller.isFinished()) {
                    flingScroller.forceFinished(true)
                    snapScroller.forceFinished(true)
                }
                return true
            }
        }
        return false
    }

    /**
     * Negative y moves the content up toward higher values; positive y moves it down toward lower
     * values.
     */
    public override fun scrollBy(x: Int, y: Int) {
        val values = visibleValues
        // Without wrapping, the wheel stops at either end. Offset resets to rest when the centre
        // already shows minValue (dragging down) or maxValue (dragging up).
        if (!wrapping && y > 0 && values[2] <= minValue) {
            scrollOffset = baseOffset
            return
        }
        if (!wrapping && y < 0 && values[2] >= maxValue) {
            scrollOffset = baseOffset
            return
        }
        // Each time the accumulated offset passes one itemGap, the window shifts by one row and
        // the offset moves back by itemHeight. A large delta can shift several rows in one call.
        scrollOffset += y.toFloat()
        while (scrollOffset - baseOffset > itemGap) {
            scrollOffset -= itemHeight.toFloat()
            if (values != null) {
                for (i in values!!.size - 1 downTo 1) {
                    values!![i] = values!![i - 1]
                }
                // The new top row is one less than the old row 1, wrapping from below minValue to
                // maxValue.
                var entryIndex = values!![1] - 1
                if (wrapping && entryIndex < minValue) entryIndex = maxValue
                values!![0] = entryIndex
                cacheText(entryIndex)
            }
            // The new centre value is committed with notification, so listeners fire once per row
            // crossed while dragging or flinging.
            updateValue(values!![2], true)
            // Reaching the lower end mid-shift pins the offset so the wheel cannot drift past
            // minValue.
            if (!wrapping && values!![2] <= minValue) scrollOffset = baseOffset
        }
        // Mirror case for upward movement: rows shift toward index 0, and the new bottom row wraps
        // from above maxValue to minValue.
        while (scrollOffset - baseOffset < -itemGap) {
            scrollOffset += itemHeight.toFloat()
            if (values != null) {
                for (i in values!!.indices) {
                    if (i >= values!!.size - 1) break
                    values!![i] = values!![i + 1]
                }
                var entryIndex = values!![values!!.size - 2] + 1
                if (wrapping && entryIndex > maxValue) entryIndex = minValue
                values!![values!!.size - 1] = entryIndex
                cacheText(entryIndex)
            }
            updateValue(values!![2], true)
            if (!wrapping && values!![2] >= maxValue) scrollOffset = baseOffset
        }
    }

    /**
     * Draws the five cached texts one itemHeight apart starting at scrollOffset, then the two
     * divider lines on top.
     */
    public override fun onDraw(canvas: Canvas) {
        val x = getDrawTextXPosition()
        var y = scrollOffset
        val values = visibleValues
        // Vertical middle of the selection band; each row's emphasis depends on its baseline
        // distance from it.
        val centerY =
            (selectionBottom - selectionTop) / 2.0f + selectionTop
        textPaint.textSize = otherTextSize
        for (i in values.indices) {
            val j = values!![i]
            // Distance from the band centre. Only rows within one itemHeight get fading and
            // scaling.
            val frac = (centerY - y).let { if (it >= 0) it else -it }
            val scale : Float
            if (frac <= itemHeight) {
                val f = (itemHeight - frac).toFloat() / itemHeight
                // Example: a row half an itemHeight away has f = 0.5, giving alpha 187 and half
                // the extra scale. Rows further away stay at alpha 125 and scale 1.
                textPaint.alpha = (125 + (124*f).toInt())
                scale = 1.0f + (selectedTextSize - otherTextSize)/selectedTextSize * f;
            } else {
                textPaint.alpha = 125
                scale = 1.0f
            }
            canvas.save()
            // canvas.scale works about the origin, so the canvas is first shifted by part of the
            // shrunk space to keep scaled text near its alignment edge and vertically in place.
            when (textAlign.ordinal) {
                0 -> {
                    canvas.translate(getWidth() * (1.0f - scale)/4, getHeight() * (1.0f - scale)/2)
                }
                1 -> {
                    canvas.translate(getWidth() * (1.0f - scale)/2,getHeight() * (1.0f - scale)/2);
                }
                2 -> {
                    canvas.translate(getWidth() * (1.0f - scale)*3/4,getHeight() * (1.0f - scale)/2);
                }
            }
            canvas.scale(scale, scale)
            // Every value in visibleValues was put into textCache when its row was filled, so this
            // lookup finds its text.
            canvas.drawText(textCache.get(j), x, y, textPaint)
            y += itemHeight.toFloat()
            canvas.restore()
        }
        // The same drawable is drawn twice: its top edge at selectionTop and its bottom edge at
        // selectionBottom.
        if (selectionDivider != null) {
            val top = selectionTop
            val bottom = top + selectionDividerHeight
            selectionDivider!!.setBounds(0, top, getRight(), bottom)
            selectionDivider!!.draw(canvas)
            val bottom2 = selectionBottom
            val top2 = bottom2 - selectionDividerHeight
            selectionDivider!!.setBounds(0, top2, getRight(), bottom2)
            selectionDivider!!.draw(canvas)
        }
    }

    // --- 文本绘制 X 坐标 ---

    private fun getDrawTextXPosition(): Float {
        // Also sets textPaint's alignment to match, so it must run before drawing. Ordinal 0 draws
        // left at horizontalPadding, 2 draws right at that inset, and any other value centres.
        var x: Float
        when (textAlign.ordinal) {
            0 -> {
                x = horizontalPadding
                textPaint.textAlign = Paint.Align.LEFT
            }

            2 -> {
                x = getRight() - getLeft() - horizontalPadding
                textPaint.textAlign = Paint.Align.RIGHT
            }

            else -> {
                x = (getRight() - getLeft()).toFloat() / 2.0f
                textPaint.textAlign = Paint.Align.CENTER
            }
        }
        return x
    }

    /**
     * Tap step: any pending scroll is first aligned to a row, then one itemHeight of movement runs
     * over 300ms through computeScroll.
     */
    private fun smoothScrollByItem(increase: Boolean) {
        inputView.visibility = INVISIBLE
        // Only the snap scroller is aligned when the fling scroller needed no correction.
        if (!alignScroller(flingScroller)) alignScroller(snapScroller)
        lastScrollY = 0
        if (increase) flingScroller.startScroll(0, 0, 0, -itemHeight, 300)
        else flingScroller.startScroll(0, 0, 0, itemHeight, 300)
        invalidate()
    }

    /**
     * Rebuilds the window around value: value 5 gives 3,4,5,6,7. With wrapping over 0..9, value 0
     * gives 8,9,0,1,2. The cache is cleared first, so only these five texts stay cached.
     */
    private fun updateVisibleValues() {
        textCache.clear()
        val values = visibleValues
        val selector = getValue()
        val last = values.size - 1
        if (last < 0) return
        var i = 0
        do {
            val v = selector + i - 2
            values!![i] = if (wrapping) wrapIndex(v) else v
            cacheText(values!![i])
        } while (i++ < last)
    }

    /**
     * Values outside minValue..maxValue (non-wrapping ends) cache an empty string, so those rows
     * draw blank. Numeric mode pads to two digits: 8 becomes "08".
     */
    private fun cacheText(value: Int) {
        if (textCache.get(value) != null) return
        var result: String
        if (value >= minValue && value <= maxValue) {
            val items = displayedValues
            if (items != null) result = items.get(value - minValue).text
            else result = String.format(Locale.getDefault(), "%02d", value)
        } else result = ""
        textCache.put(value, result)
    }

    /**
     * Wraps the target when wrapping is on, otherwise clamps it. Then the text check, the optional
     * notification, the row rebuild and a redraw follow.
     */
    fun updateValue(target: Int, notify: Boolean) {
        if (value == target) return
        val newValue: Int
        if (wrapping) newValue = wrapIndex(target)
        else newValue = Math.min(Math.max(target, minValue), maxValue)
        val previous = value
        value = newValue
        isTextChanged()
        val listener = valueChangedListener
        // In numeric mode no listener is called, because the callback passes items, not numbers.
        if (notify && listener != null) {
            val list = displayedValues
            if (list != null) {
                // A failed item lookup is printed and swallowed, so the rows are still rebuilt
                // after it.
                try {
                    val oldItem = list.get(previous - minValue)
                    val newItem = list.get(value - minValue)
                    listener.onValueChange(this, oldItem, newItem)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        updateVisibleValues()
        invalidate()
    }

    /**
     * Maps values just past an end onto the other end. Example with 0..9: 10 gives 0, 11 gives 1,
     * and -1 gives 9.
     */
    private fun wrapIndex(value: Int): Int {
        if (value > maxValue) return minValue + (value - maxValue) % (maxValue - minValue) - 1
        else if (value < minValue) return maxValue - (minValue - value) % (maxValue - minValue) + 1
        return value
    }

    /**
     * Runs only with autoWidth. It derives maxWidth from the widest content so onMeasure can cap
     * the width.
     */
    private fun updateInputWidth() {
        if (!autoWidth) return
        val items = displayedValues
        if (items == null) {
            // Widest of the strings "00".."09" under the selected text size, multiplied below by
            // the digit count of maxValue. Example: maxValue 59 gives two digits. maxValue 0 gives
            // width 0.
            val scale = (0..9).map { String.format(Locale.getDefault(), "%02d", it) }
                .maxOf { measurePaint.measureText(it) }
            // maxValue 的十进制位数
            var digits = 0
            var remaining = maxValue
            while (remaining > 0) {
                digits++
                remaining /= 10
            }
            val width = digits * scale
            resetWidth(width.toInt())
        } else {
            // In list mode, the widest item text is used. An empty list gives 0, so only the
            // padding remains.
            val textWidth = if (items.isNotEmpty()) items.maxOf { measurePaint.measureText(it.text) }.toInt() else 0
            resetWidth(textWidth)
        }
    }

    private fun resetWidth(textWidth: Int) {
        val calculateWidth = inputView.paddingLeft + textWidth + inputView.paddingRight
        if (maxWidth != calculateWidth) {
            // Never smaller than minWidth, which is -1 when unset, so any positive calculated
            // width wins.
            maxWidth = if (calculateWidth > minWidth) calculateWidth else minWidth
            invalidate()
        }
    }

    /**
     * True when the current value's text is non-empty and differs from what the input view shows.
     * The calls in this class discard the result.
     */
    private fun isTextChanged(): Boolean {
        var current: String
        if (displayedValues == null) current =
            String.format(Locale.getDefault(), "%02d", value)
        else current = displayedValues!!.get(value - minValue).text
        if (!TextUtils.isEmpty(current) && current != inputView.getText().toString()) return true
        return false
    }

    /**
     * Stops the scroller and, if the position it was heading to is off a row boundary, jumps there
     * rounded to the nearest row. Returns whether a jump happened.
     */
    private fun alignScroller(scroller: Scroller?): Boolean {
        if (scroller == null) return false
        scroller.forceFinished(true)
        val finalY = scroller.getFinalY()
        val currY = scroller.getCurrY()
        val dy = finalY - currY
        // Remainder between the projected offset and the row grid; it is chosen as the shorter way
        // round below, like in snapToItem.
        val next = (baseOffset - (scrollOffset + dy) % itemHeight).toInt()
        if (next != 0) {
            val ad = Math.abs(next)
            var amount = next
            if (ad > itemHeight / 2) {
                if (next > 0) {
                    amount = next - itemHeight
                } else  {
                    amount = next + itemHeight
                }
            }
            scrollBy(0, dy + amount)
            return true
        } else {
            return false
        }
    }

    /**
     * Animates the offset back to baseOffset over 800ms. Example with itemHeight 40: an offset 25
     * px above rest is more than half a row, so it moves 15 px the other way, and scrollBy's row
     * shift lands the neighbouring row at rest.
     */
    fun snapToItem(): Boolean {
        val snapOffset = (baseOffset - scrollOffset).toInt()
        if (snapOffset != 0) {
            lastScrollY = 0
            var d = snapOffset
            if (Math.abs(snapOffset) > itemHeight / 2) {

                if (snapOffset > 0) {
                    d = snapOffset - itemHeight
                } else {
                    d = snapOffset+ itemHeight
                }
            }
            snapScroller.startScroll(0, 0, 0, d, 800)
            invalidate()
            return true
        } else {
            return false
        }
    }

    /**
     * Advances the fling scroller, or the snap scroller when no fling runs, and feeds the position
     * difference into scrollBy.
     */
    override fun computeScroll() {
        var scroller: Scroller? = flingScroller
        if (scroller!!.isFinished()) {
            scroller = snapScroller
            if (scroller!!.isFinished()) return
        }
        scroller!!.computeScrollOffset()
        val currY = scroller!!.getCurrY()
        // lastScrollY is reset to 0 before each new animation. The first frame takes the
        // scroller's start as reference, which matters for flings starting at Int.MAX_VALUE.
        if (lastScrollY == 0) lastScrollY = scroller!!.startY
        scrollBy(0, currY - lastScrollY)
        lastScrollY = currY
        // A finished fling always ends in a snap (or a text check if already aligned) and reports
        // idle. A finished snap reports nothing.
        if (scroller!!.isFinished()) {
            if (scroller === flingScroller) {
                if (!snapToItem()) isTextChanged()
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE)
            } else if (scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                isTextChanged()
            }
        } else {
            invalidate()
        }
    }

    /**
     * Example: AT_MOST 500 with a maximum of 200 becomes EXACTLY 200; UNSPECIFIED becomes EXACTLY
     * 200; an EXACTLY spec is kept as it is.
     */
    private fun resolveMeasureSpec(measureSpec: Int, maxSize: Int): Int {
        if (maxSize == -1) return measureSpec
        val specSize = MeasureSpec.getSize(measureSpec)
        val specMode = MeasureSpec.getMode(measureSpec)
        when (specMode) {
            MeasureSpec.AT_MOST -> return MeasureSpec.makeMeasureSpec(
                Math.min(specSize, maxSize),
                MeasureSpec.EXACTLY
            )

            MeasureSpec.UNSPECIFIED -> return MeasureSpec.makeMeasureSpec(
                maxSize,
                MeasureSpec.EXACTLY
            )

            MeasureSpec.EXACTLY -> return measureSpec
            else -> throw IllegalArgumentException(
                "Unknown measure mode: " + specMode
            )
        }
    }

    /**
     * Repeated states are dropped, so the listener sees only real transitions between idle, touch
     * scroll and fling.
     */
    private fun setScrollState(state: Int) {
        if (scrollState == state) return
        scrollState = state
        if (scrollListener != null) {
            scrollListener!!.onScrollStateChange(this, scrollState)
        }
    }

    /**
     * Receives the items at the old and new index; it is only called from updateValue during
     * scrolling in list mode.
     */
    interface OnValueChangedListener<T : PickerItem> {
        fun onValueChange(picker: KiiSectionPicker<T>, oldVal: T, newVal: T)
    }

    /**
     * The scroll state passed to onScrollStateChange is one of the three constants below.
     */
    interface OnScrollListener<T : PickerItem> {
        companion object {
            const val SCROLL_STATE_IDLE: Int = 0
            const val SCROLL_STATE_TOUCH_SCROLL: Int = 1
            const val SCROLL_STATE_FLING: Int = 2
        }

        fun onScrollStateChange(picker: KiiSectionPicker<T>, scrollState: Int)
    }
}
