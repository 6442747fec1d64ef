/*
 * Loads the current account's pending birthdays as a callable task and passes them to
 * RelationViewModel. The database read runs on the thread that calls invoke. The result, or null
 * on failure, is then published and grouped on the main thread.
 */
package app.birthday.relation

import app.account.UserAccountManager
import app.birthday.Birthday
import app.birthday.BirthdayMarker
import app.birthday.BirthdayDaoImpl
import app.core.AppGlobals
import app.util.CommonUtils
import com.zalnevan.dotdrip.repository.internal.AppDatabase

class LoadRelationsTask(private val viewModel: RelationViewModel) : () -> Unit {
    override fun invoke() {
        val dataSet: MutableList<Birthday>? = try {
            // The cast needs the DAO to be a BirthdayDaoImpl; any other type throws, and like a
            // query error this yields null.
            val birthdayDao: BirthdayMarker = AppDatabase.getInstance().getBirthdayDao()
            (birthdayDao as BirthdayDaoImpl).getPendingByUser(UserAccountManager.getCurrentAccountId())?.toMutableList()
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
            null
        }
        // The task runs on a worker thread; LiveData values may only be set on the main thread.
        CommonUtils.threadHandler.runOnMainThread {
        try {
            viewModel.allRelations.value = if (dataSet != null) dataSet.toList() else null
            RelationViewModel.classifyRelations(viewModel, dataSet)
        } catch (ignored: Throwable) {

        }
        }
    }

}
