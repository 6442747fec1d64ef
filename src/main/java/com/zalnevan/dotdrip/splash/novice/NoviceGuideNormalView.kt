/*
 * A guide page showing three images, a title tied to the last page, and an enter button that
 * forwards clicks to an OnExperienceListener. While the window is visible, an endless animator
 * shifts iconTwo down by up to 10dp and back. onWindowVisibilityChanged starts the animator and
 * registers this view as its update listener, and onAnimationUpdate writes each value to
 * translationY. Hiding the window or detaching calls stopAnimation, which clears the listeners and
 * cancels, so the next visible change registers the listener again.
 */
package com.zalnevan.dotdrip.splash.novice

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.click.DebouncedClickListener
import app.util.dpToPx
import app.ui.binding.NoviceGuideNormalViewBinding

class NoviceGuideNormalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener {

    /**
     * True shows the title; false removes it from layout with GONE, while setPageImages applies
     * the same flag with INVISIBLE.
     */
    var lastPage: Boolean = false
        set(value) {
            field = value
            binding.titleView.setVisibility(if (value) View.VISIBLE else View.GONE)
        }

    private var imageResId: Int = 0
    private var maskResId: Int = 0
    private var textResId: Int = 0

    private val binding: NoviceGuideNormalViewBinding =
        NoviceGuideNormalViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The keyframes 0, 10dp and 0 are spread evenly over 6000 ms, so the linear offset peaks at
     * 3000 ms; at 1500 ms the fraction 0.25 gives 5dp.
     */
    private val animator = ValueAnimator.ofFloat(0F, dpToPx(10f), 0F).apply {
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        duration = 6000L
        interpolator = LinearInterpolator()
    }

    private var experienceListener: OnExperienceListener? = null

    init {
        binding.enterView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                experienceListener?.onExperienceClick()
            }
        })
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        binding.iconTwo.translationY = value
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            // The listener is added only when the animator is idle, so repeated visible events do
            // not register this view twice.
            val running = animator.isRunning
            if (!running) {
                animator.addUpdateListener(this)
                animator.start()
            }
        } else {
            stopAnimation()
        }
    }

    fun setPageImages(imageResId: Int, maskResId: Int, textResId: Int) {
        this.imageResId = imageResId
        this.maskResId = maskResId
        this.textResId = textResId
        binding.iconTwo.setImageResource(imageResId)
        binding.iconOne.setImageResource(maskResId)
        binding.iconThree.setImageResource(textResId)
        binding.titleView.setVisibility(if (lastPage) View.VISIBLE else View.INVISIBLE)
    }

    fun stopAnimation() {
        val running = animator.isRunning
        if (running) {
            // All listeners are removed before cancel, so no further frames or cancel callbacks
            // reach this view; an idle animator is left untouched.
            animator.removeAllListeners()
            animator.removeAllUpdateListeners()
            animator.cancel()
        }
    }

    fun setOnExperienceListener(listener: OnExperienceListener?) {
        experienceListener = listener
    }

    interface OnExperienceListener {
        fun onExperienceClick()
    }
}
