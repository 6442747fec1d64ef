/*
 * Shows a user's name and birthday from a PersonalInfo in an inflated layout and forwards taps on
 * the edit text to a listener. Missing values show placeholder text. The listener is read at tap
 * time, so it can be set or cleared after construction.
 */
package com.zalnevan.calendar.home.fortune.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import shared.calendar.core.base.user.PersonalInfo

import com.zalnevan.calendar.common.widget.MaskableTextView

import zalnevan.calendar.R

class PersonalInfoView : RelativeLayout {

    interface PersonalInfoListener {
        fun onEditClick()
    }

    private var listener: PersonalInfoListener? = null

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.fortune_personal_info_view, this)
        // If the edit view is absent from the layout, no click handler is attached.
        findViewById<MaskableTextView>(com.zalnevan.calendar.R.id.fortune_detail_edit_information)?.let {
            it.setOnClickListener { listener?.onEditClick() }
        }
    }

    /**
     * Null info, or a null name or birthday text, shows the placeholders 请填写信息 and 无.
     */
    fun bindPersonalInfo(info: PersonalInfo?) {
        findViewById<TextView>(com.zalnevan.calendar.R.id.fortune_detail_user_name_view)?.let {
            it.text = info?.personalName ?: "请填写信息"
        }

        findViewById<TextView>(com.zalnevan.calendar.R.id.fortune_detail_user_birthday_view)?.let {
            it.text = info?.birthdayText() ?: "无"
        }
    }

    fun setPersonalInfoListener(l: PersonalInfoListener?) {
        listener = l
    }
}
