/*
 * Click listener that pops KiiActivityStackManager whenever its view is clicked.
 */
package com.zalnevan.calendar.home.fortune

import android.view.View
import com.calendar.ui.view.click.OnViewClickListener
import com.common.core.app.stack.KiiActivityStackManager

internal class BackClickListener : OnViewClickListener() {

    override fun onViewClick(v: View?) {
        KiiActivityStackManager.pop()
    }
}
