/*
 * A square check box made from a FrameLayout that holds one centred ImageView, whose picture
 * follows the checked flag. A click anywhere on the frame calls toggle, which goes through
 * setChecked. That method notifies the single listener only when the state really changes, while
 * setCheckedWithNoEvent changes the state without notifying anyone.
 */
package com.zalnevan.dotdrip.uipages.agenda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import zalnevan.calendar.R

/**
 * Custom checked view
 */
class AgendaCheckBox : FrameLayout, Checkable, View.OnClickListener {

    private var checked: Boolean = false
    val iconView: ImageView

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        iconView = ImageView(context)
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        addView(iconView, params)
        // Draws the unchecked image right away, since checked starts as false.
        updateIcon()
        setOnClickListener(this)
    }

    fun updateIcon() {
        if (this.checked) {
            iconView.setImageResource(R.mipmap.icon_cb_square_hook_select)
        } else {
            iconView.setImageResource(R.mipmap.icon_cb_square_hook_normal)
        }
    }

    override fun isChecked(): Boolean {
        return this.checked
    }

    override fun onClick(view: View?) {
        this.toggle()
    }

    override fun setChecked(state: Boolean) {
        if (this.checked != state) {
            this.checked = state
            // The flag is stored before the listener runs, so isChecked called inside the callback
            // already returns the new state.
            checkedListener?.onCheckedChanged(this, state)
        }
        // The icon refresh is posted to the view's message queue, so it runs later on the UI
        // thread, and it runs even when the state did not change.
        this.post { updateIcon() }
    }

    /**
     * Sets the state and redraws at once; the listener is never called from here.
     */
    fun setCheckedWithNoEvent(state: Boolean) {
        this.checked = state
        updateIcon()
    }

    private var checkedListener: OnCheckedChangedListener? = null
    fun setOnCheckedChangedListener(listener: OnCheckedChangedListener?) {
        this.checkedListener = listener
    }

    override fun toggle() {
        setChecked(!this.checked)
    }

    interface OnCheckedChangedListener {
        fun onCheckedChanged(view: View?, isChecked: Boolean)
    }
}
