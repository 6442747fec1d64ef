/*
 * Runs one SearchViewModel.SearchQuery. It searches the current account's notes for the keyword,
 * with at most 50 results, and posts them to the view model the query carries.
 */
package app.notes.dir.vm

import app.account.UserAccountManager
import app.core.AppGlobals
import app.notes.data.dao.NoteDaoImpl
import com.zalnevan.dotdrip.repository.internal.AppDatabase

internal class SearchTask(
    val query: SearchViewModel.SearchQuery
): () -> Unit {
    override fun invoke() {
        val notes = if (query.keyword.isNullOrEmpty()) {
            null
        } else {
            val userId = UserAccountManager.getCurrentAccountId()
            try {
                (AppDatabase.getInstance().getNoteDao() as NoteDaoImpl).searchNotes(
                    userId, query.keyword, 50
                )
            } catch (t: Throwable) {
                if (AppGlobals.debug) t.printStackTrace()
                null
            }
        }
        // A null or empty keyword, or a failed search, posts null. The handle's query is cleared
        // afterwards.
        query.handle.results.postValue(notes?.toList())
        query.handle.query = null
    }
}
