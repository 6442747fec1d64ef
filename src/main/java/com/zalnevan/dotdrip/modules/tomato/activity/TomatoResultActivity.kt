/*
 * Shows a result screen with a status bar placeholder and a confirm text, and closes when that
 * text is tapped. createBinding builds a LinearViewTextBinding from both views; initImmersionBar
 * styles the system bars around the placeholder, and initView wires the debounced close click.
 */
package com.zalnevan.dotdrip.modules.tomato.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.base.stack.ActivityStack
import app.ui.binding.LinearViewTextBinding
import com.gyf.immersionbar.ImmersionBar
import com.dordenia.common.app.KiiBaseActivity
import zalnevan.calendar.R

class TomatoResultActivity : KiiBaseActivity<ViewBinding>() {

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_tomato_result, null, false)
        // binds each child view, the first missing id is reported
        var missingId = R.id.act_tomato_result_status_holder
        val statusHolder = view.findViewById<View>(R.id.act_tomato_result_status_holder)
        if (statusHolder != null) {
            missingId = R.id.tomato_result_tv_confirm
            val confirmText = view.findViewById<TextView>(R.id.tomato_result_tv_confirm)
            if (confirmText != null) {
                // The root of activity_tomato_result is cast to LinearLayout; a different root
                // type throws ClassCastException here.
                return LinearViewTextBinding(view as LinearLayout, statusHolder, confirmText)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initImmersionBar() {
        // With no divider view the bars are left unstyled, since statusBarView below needs it.
        val divider = (binding as LinearViewTextBinding).divider ?: return
        // Sets white status and navigation bars with dark status text and keyboard handling off,
        // using the divider as the status bar spacer.
        try {
            ImmersionBar.with(this).navigationBarEnable(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(false)
                .statusBarView(divider)
                .init()
        } catch (e: Throwable) {
            // Any failure is swallowed so bar styling never stops the screen from opening; the
            // trace is printed only in debug builds.
            if (AppGlobals.debug) e.printStackTrace()
        }
    }

    override fun initView() {
        (binding as LinearViewTextBinding).titleText.setOnClickListener(object : DebouncedClickListener() {
            // The debounced click stops a double tap from finishing the activity twice through
            // ActivityStack.
            override fun onDebouncedClick(v: View) {
                ActivityStack.finishActivity(TomatoResultActivity::class.java)
            }
        })
    }
}
