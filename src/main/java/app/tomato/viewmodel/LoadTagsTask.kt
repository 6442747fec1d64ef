/*
 * Loads the current user's pomodoro tags from the database and posts them to TagListViewModel.tags
 * through postValue, so it can run off the main thread.
 */
package app.tomato.viewmodel

import app.account.UserAccountManager
import app.cache.pomodoro.PomodoroDaoImpl
import app.core.AppGlobals
import com.zalnevan.dotdrip.repository.internal.AppDatabase

/**
 * @Description 加载标签数据
 */
internal class LoadTagsTask(private val viewModel: TagListViewModel) : () -> Unit {

    override fun invoke() {
        val tags = try {
            val sDb = AppDatabase.getInstance().getPomodoroDao()
            val userId = UserAccountManager.getCurrentAccountId()
            (sDb as PomodoroDaoImpl).getByUserId(userId)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
            // Any failure yields null, which is posted as is, so observers must handle a null
            // list.
            null
        }
        viewModel.tags.postValue(tags?.toList())
    }
}
