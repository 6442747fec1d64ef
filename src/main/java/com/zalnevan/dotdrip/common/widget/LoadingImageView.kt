/*
 * Draws a spinner of twelve rounded bars around the centre, each more opaque than the one before,
 * and turns it in 30-degree steps. A ValueAnimator drives the rotation while the window is
 * visible. stopAnimation cancels it and drops its listeners, which is why a restart re-adds this
 * view as the update listener. The bar shape is built once, on the first draw, from the size
 * captured in onMeasure.
 */
package com.zalnevan.dotdrip.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.zalnevan.dotdrip.R.styleable

class LoadingImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener {

    /**
     * Own copies of the measured size, set once in onMeasure and then kept. Inside this class they
     * hide the View getters of the same name.
     */
    private var width: Int = 0
    private var height: Int = 0
    private var rotation: Int = 0
    private var paintColor: Int = Color.WHITE
    private val path: Path = Path()
    private val paint: Paint = Paint().apply {
        color = paintColor
    }

    /**
     * Runs from 30 to 3600 linearly over 10 seconds, which is ten full turns or about one per
     * second, and repeats forever.
     */
    private val animator: ValueAnimator = ValueAnimator.ofInt(30, 3600)
        .apply {
            duration = 10000
            interpolator = null
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }

    init {
        try {
            val ta = context.obtainStyledAttributes(attrs, styleable.LoadingImageView)
            paintColor = ta.getColor(0, Color.WHITE)
            paint.color = paintColor
            ta.recycle()
        } catch (err: Exception) {
        }
    }

    fun stopAnimation() {
        if (animator.isRunning) {
            animator.removeAllListeners()
            animator.removeAllUpdateListeners()
            animator.cancel()
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Rounds down to a multiple of 30 so the spinner jumps from bar to bar. For example, 75
        // gives 60.
        rotation = ((animation.animatedValue as Int) / 30) * 30
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        // The bar's end radius is width / 22 but at least 1 px. For example, width 44 gives 2, and
        // the bar is a capsule at mid-height from x 32 to 44, made of two end circles joined by a
        // rectangle against the right edge.
        val minRadius = Math.max(1f, width / 22f)
        if (path.isEmpty) {
            val maxRadius = minRadius

            path.addCircle(width - maxRadius, height / 2f, maxRadius, Path.Direction.CW)
            path.addRect(
                width - 5 * maxRadius,
                height / 2f - minRadius,
                width - maxRadius,
                height / 2f + minRadius,
                Path.Direction.CW
            )
            path.addCircle(
                width - 5 * maxRadius,
                height / 2f,
                maxRadius,
                Path.Direction.CW
            )
        }

        canvas.save()
        canvas.rotate(rotation.toFloat(), width / 2f, height / 2f)
        // Each pass turns the canvas a further 30 degrees before drawing, so the twelve bars go
        // all the way round. Alpha starts at 85 and rises by 17 per bar.
        for (index in 0..11) {
            paint.alpha = ((index + 5) * 17)
            canvas.rotate(30f, width / 2f, height / 2f)
            canvas.drawPath(path, paint)
        }
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The size is taken only from the first measure that gives positive values, so the path
        // built from it keeps matching it.
        if (width <= 0 || height <= 0) {
            width = measuredWidth
            height = measuredHeight
            invalidate()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            if (!animator.isRunning) {
                animator.addUpdateListener(this)
                animator.start()
            }
        } else {
            stopAnimation()
        }
    }
}
