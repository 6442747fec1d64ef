/*
 * Draws a vertical dashed timeline in a RecyclerView, with an icon beside each item row.
 * getItemOffsets gives every child a top gap and indents non-section children. onDraw walks the
 * attached children in order and draws each item's icon centred at x = itemIndent and at the
 * child's vertical middle. It then adds dashed segments above or below the icon depending on
 * whether the neighbouring children are sections or items. Children are classified only by
 * comparing their view tag with the two tag strings.
 */
package app.tomato.tabs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resource.ResourceUtils
import app.util.dpToPx
import zalnevan.calendar.R

/**
 * 番茄钟历史记录的item的RecyclerView视觉效果装饰
 */
class TomatoTimelineDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Half of the icon's drawn size: the bitmap's top-left corner is placed this far from the
     * centre, and the dashed segments stop this far from the centre so they leave a gap for the
     * icon.
     */
    private var iconRadius = dpToPx(12f).toInt()
    /**
     * Used both as the left inset of item rows and as the timeline's x position, so the line runs
     * inside the indent.
     */
    private var itemIndent = dpToPx(27f).toInt()
    /**
     * Top gap above every child; the upward segments start this far above child.top, so they
     * bridge the gap and join the previous item's downward segment.
     */
    private var sectionSpacing = dpToPx(13f).toInt()

    /**
     * Reused for every segment and reset before each one, so earlier segments are not redrawn.
     */
    private val linePath = Path()
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = dpToPx(0.5f)
        style = Paint.Style.STROKE
        color = Color.parseColor("#D1D1D1")
        // Dash 4 px on and 8 px off, in raw pixels rather than dp.
        pathEffect = DashPathEffect(floatArrayOf(4f, 8f), 0f)
    }
    private var paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private val itemTag = "tomato_item"
    private val sectionTag = "tomato_section"
    /**
     * Loaded once; if it is null, the icons are skipped but the lines are still drawn.
     */
    private var icon: Bitmap? = ResourceUtils.getBitmap(R.mipmap.tomato_icon_time_line_img)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val params = view.layoutParams as RecyclerView.LayoutParams
        params.viewLayoutPosition
        outRect.set(0, 0, 0, 0)

        // 设置每个item的top间隔
        if (sectionTag == view.tag) {
            // Section headers get only the top gap and no indent.
            outRect.set(0, sectionSpacing, 0, 0)
        } else {
            // Item rows are pushed right by itemIndent; e.g. at density 2 this gives the rect (54,
            // 26, 0, 0).
            outRect.set(itemIndent, sectionSpacing, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        if (childCount <= 0) {
            return
        }

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val iconX = itemIndent
            // The icon's centre in parent coordinates, halfway down the child.
            val iconY = child.top + child.height / 2
            // Neighbour-based drawing covers only children that have both a previous and a next
            // attached child; e.g. with 5 children it runs for i = 1, 2 and 3.
            if (i in 1..<childCount - 1) {
                val curChild = parent.getChildAt(i)
                val lastChild = parent.getChildAt(i - 1)
                val nextChild = parent.getChildAt(i + 1)
                if (lastChild.tag == sectionTag) {
                    // Sections on both sides: the icon stands alone with no lines.
                    if (nextChild.tag == sectionTag) {
                        if (curChild.tag == itemTag) {
                            icon?.let {
                                c.drawBitmap(
                                    it,
                                    (iconX - iconRadius).toFloat(),
                                    (iconY - iconRadius).toFloat(),
                                    paint
                                )
                            }
                        }
                    } else {
                        // Section above but item below: a line runs only downward, from under the
                        // icon to child.bottom.
                        if (curChild.tag == itemTag) {
                            icon?.let {
                                c.drawBitmap(
                                    it,
                                    (iconX - iconRadius).toFloat(),
                                    (iconY - iconRadius).toFloat(),
                                    paint
                                )
                            }
                            linePath.reset()
                            linePath.moveTo(iconX.toFloat(), (iconY + iconRadius).toFloat())
                            linePath.lineTo(iconX.toFloat(), child.bottom.toFloat())
                            c.drawPath(linePath, dashPaint)
                        }
                    }
                } else if (nextChild.tag == sectionTag) {
                    // Item above but section below: a line runs only upward, from the top of the
                    // gap to the icon.
                    if (curChild.tag == itemTag) {
                        icon?.let {
                            c.drawBitmap(
                                it,
                                (iconX - iconRadius).toFloat(),
                                (iconY - iconRadius).toFloat(),
                                paint
                            )
                        }
                        linePath.reset()
                        linePath.moveTo(iconX.toFloat(), (child.top - sectionSpacing).toFloat())
                        linePath.lineTo(iconX.toFloat(), (iconY - iconRadius).toFloat())
                        c.drawPath(linePath, dashPaint)
                    }
                } else {
                    // Items on both sides: a full line is drawn above and below, broken only by
                    // the icon.
                    if (curChild.tag == itemTag) {
                        icon?.let {
                            c.drawBitmap(
                                it,
                                (iconX - iconRadius).toFloat(),
                                (iconY - iconRadius).toFloat(),
                                paint
                            )
                        }
                        linePath.reset()
                        linePath.moveTo(iconX.toFloat(), (child.top - sectionSpacing).toFloat())
                        linePath.lineTo(iconX.toFloat(), (iconY - iconRadius).toFloat())
                        c.drawPath(linePath, dashPaint)
                        linePath.reset()
                        linePath.moveTo(iconX.toFloat(), (iconY + iconRadius).toFloat())
                        linePath.lineTo(iconX.toFloat(), child.bottom.toFloat())
                        c.drawPath(linePath, dashPaint)
                    }
                }
            }
            // For the last attached child, the upward line is drawn only when the previous child
            // is an item; with a single child, getChildAt(-1) returns null, so no line is drawn.
            if (i == childCount - 1) {
                if (child.tag == itemTag) {
                    icon?.let {
                        c.drawBitmap(
                            it,
                            (iconX - iconRadius).toFloat(),
                            (iconY - iconRadius).toFloat(),
                            paint
                        )
                    }
                    if (parent.getChildAt(i - 1)?.tag == itemTag) {
                        linePath.reset()
                        linePath.moveTo(iconX.toFloat(), (child.top - sectionSpacing).toFloat())
                        linePath.lineTo(iconX.toFloat(), (iconY - iconRadius).toFloat())
                        c.drawPath(linePath, dashPaint)
                    }
                }
            }
        }
    }
}
