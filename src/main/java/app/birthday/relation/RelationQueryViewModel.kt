/*
 * Looks up one birthday record of the current account by id and publishes it, or null, through
 * relation.
 */
package app.birthday.relation

import app.account.UserAccountManager
import app.birthday.Birthday
import app.birthday.BirthdayMarker
import app.birthday.BirthdayDaoImpl
import app.core.AppGlobals
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RelationQueryViewModel : ViewModel() {

    val relation: MutableLiveData<Birthday>

    init {
        MutableLiveData<Any>()
        relation = MutableLiveData()
    }

    /**
     * Runs the query on the calling thread and sets relation.value, which LiveData allows only on
     * the main thread. A null or empty id, a missing record and a failed query all publish null,
     * so observers cannot tell them apart.
     */
    fun loadRelation(id: String?) {
        var birthday: Birthday? = null
        if (!id.isNullOrEmpty()) {
            birthday = try {
                val birthdayDao: BirthdayMarker = AppDatabase.getInstance().getBirthdayDao()
                (birthdayDao as BirthdayDaoImpl).getByUserAndId(UserAccountManager.getCurrentAccountId(), id)
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
                null
            }

        }
        relation.value = birthday
    }
}
