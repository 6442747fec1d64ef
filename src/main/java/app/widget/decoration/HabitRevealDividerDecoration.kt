/*
 * getItemOffsets reserves size pixels below each qualifying row, and onDraw paints a rectangle of
 * that height into the gap, spanning from the list's left padding to its right padding. The colour
 * is read from the builder only when the paint is created. size is read on every layout and draw
 * pass.
 */
package app.widget.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a solid divider of the builder's colour and size below every row but the last.
 */
class HabitRevealDividerDecoration(private val builder: HabitRevealDividerBuilder) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = ContextCompat.getColor(builder.context, builder.colorRes)
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 5 items, positions 0 to 3 get the gap and position 4 gets none. A view whose
        // adapter position is NO_POSITION (-1), such as one being removed, also gets none.
        outRect.set(0, 0, 0, if (position in 0 until count - 1) builder.size else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Uses the same range test as getItemOffsets, so a divider is drawn only where a gap
            // was reserved.
            if (position !in 0 until count - 1) continue
            // child.bottom is the layout position and ignores translation, so during item
            // animations the divider stays put while the row moves.
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + builder.size, paint)
        }
    }

    /**
     * size is in pixels, default 1; colorRes defaults to the platform's darker_gray.
     */
    class HabitRevealDividerBuilder(val context: Context) {
        var colorRes: Int = android.R.color.darker_gray
            private set
        var size: Int = 1
            private set

        fun setColorRes(colorRes: Int): HabitRevealDividerBuilder = apply { this.colorRes = colorRes }

        fun setSize(size: Int): HabitRevealDividerBuilder = apply { this.size = size }
    }
}
