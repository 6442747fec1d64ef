/*
 * Edit text that shows a clear icon at its right end while it is focused and holds text, and
 * empties itself when that icon is tapped. The view is its own focus listener and text watcher:
 * focus changes switch between the focused and unfocused backgrounds and toggle the icon, and text
 * changes toggle the icon only while focused. onTouchEvent clears the text when a finger lifts
 * over the icon's horizontal area.
 */
package com.zalnevan.libLogin.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import com.zalnevan.libLogin.R

class ClearEditText : AppCompatEditText, View.OnFocusChangeListener, TextWatcher {

    /**
     * Shown in the right compound-drawable slot (index 2) only while visible.
     */
    private var clearIcon: Drawable? = null
    /**
     * Resource ids read from XML; 0 means the attribute is absent, and the background is then left
     * unchanged.
     */
    private var focusBackgroundRes = 0
    private var unfocusBackgroundRes = 0
    /**
     * Mirrors the last focus callback, so onTextChanged knows whether to show the icon.
     */
    var hasFocus = false

    constructor(context: Context) : this(context, null, android.R.attr.editTextStyle)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.editTextStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // A right drawable set in XML is used as the clear icon; otherwise the library's default
        // icon is loaded.
        clearIcon = compoundDrawables[2]
        if (clearIcon == null) {
            clearIcon = context.getDrawable(R.mipmap.login_icon_clear_close)
        }
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditTextStyle)
        focusBackgroundRes = typedArray.getResourceId(R.styleable.ClearEditTextStyle_focusBg, focusBackgroundRes)
        unfocusBackgroundRes = typedArray.getResourceId(R.styleable.ClearEditTextStyle_unfocusBg, unfocusBackgroundRes)
        typedArray.recycle()
        // setCompoundDrawables does not size drawables, so bounds must be set here or the icon
        // would not show.
        clearIcon!!.setBounds(0, 0, clearIcon!!.intrinsicWidth, clearIcon!!.intrinsicHeight)
        setClearIconVisible(false)
        // Setting another focus listener or removing this watcher would stop the icon and
        // background updates.
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    private fun setClearIconVisible(visible: Boolean) {
        val right = if (visible) clearIcon else null
        // Only the right slot changes; the left, top and bottom drawables are passed through
        // unchanged.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3])
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        if (hasFocus) {
            if (focusBackgroundRes > 0) {
                v.setBackgroundResource(focusBackgroundRes)
            }
            setClearIconVisible(text != null && text!!.isNotEmpty())
        } else {
            // On blur, a field with text keeps the focused background, and only an empty field
            // switches to the unfocused one.
            if (text!!.isNotEmpty()) {
                if (focusBackgroundRes > 0) {
                    v.setBackgroundResource(focusBackgroundRes)
                }
            } else {
                if (unfocusBackgroundRes > 0) {
                    v.setBackgroundResource(unfocusBackgroundRes)
                }
            }
            setClearIconVisible(false)
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (hasFocus) {
            // Covers typing and setText while focused; while unfocused, the icon stays hidden.
            setClearIconVisible(s.isNotEmpty())
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable) {

    }

    // 手指抬起且落在右侧清除图标区域时，清空文本
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (compoundDrawables[2] != null) {
                // The icon's area runs from width minus totalPaddingRight to width minus
                // paddingRight. For example, with width 600, totalPaddingRight 80 and paddingRight
                // 20, x must fall between 520 and 580. Only x is checked.
                if (event.x > width - totalPaddingRight && event.x < width - paddingRight) {
                    // Emptying the text fires onTextChanged, which hides the icon while focused.
                    setText("")
                }
            }
        }
        // The event still goes to the superclass, so normal cursor and focus handling continue.
        return super.onTouchEvent(event)
    }
}
