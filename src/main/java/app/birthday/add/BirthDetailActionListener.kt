/*
 * Handles the delete confirmation on the birthday detail screen. Confirming removes the alarm for
 * the birthday currently shown and then closes the screen. Cancelling does nothing.
 */
package app.birthday.add

import agenda.remind.picker.NormalDeleteDialog
import app.agenda2.deleteAlarm
import app.base.stack.ActivityStack
import app.birthday.Birthday
import com.zalnevan.dotdrip.modules.birthday.activity.BirthDetailActivity

class BirthDetailActionListener(private val activity: BirthDetailActivity) : NormalDeleteDialog.DeleteListener {
    override fun onCancel() {}
    override fun onConfirm() {
        // 删除事件
        val target: Birthday? = activity.relationViewModel.relation.value
        deleteAlarm(target?.userId, target?.id)

        // 关闭页面
        ActivityStack.finishActivity(activity)
    }
}
