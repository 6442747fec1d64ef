/*
 * Reads the current account's active habits from the database and posts a copy to records. A
 * failed read is printed only in debug builds and posts null, which replaces any earlier list.
 */
package app.agenda

import app.core.AppGlobals
import app.account.UserAccountManager
import com.zalnevan.dotdrip.repository.internal.AppDatabase

internal class LoadHabitRecordsTask(
    private val viewModel: HabitListViewModel
) : (() -> Unit) {
    override fun invoke() {
        val records = runCatching {
            AppDatabase.getInstance().getHabitDao().getActiveHabits(UserAccountManager.getCurrentAccountId())
        }.onFailure {
            if (AppGlobals.debug) {
                it.printStackTrace()
            }

        }.getOrNull()
        runCatching {
            viewModel.records.postValue(records?.toMutableList())
        }

    }
}
