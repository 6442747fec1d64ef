/*
 * When the tip dialog is confirmed, starts focus on the fragment passed in, through
 * TomatoFragment.startFocus.
 */
package app.tomato.ui

import app.tomato.tabs.TomatoTipDialog
import com.zalnevan.dotdrip.modules.tomato.fragment.TomatoFragment

/**
 * @Description 专注提示弹窗的确认回调
 */
class TomatoFinishCallback(private val fragment: TomatoFragment) : TomatoTipDialog.OnTipConfirmListener {

    override fun onConfirm() {
        TomatoFragment.startFocus(fragment)
    }
}
