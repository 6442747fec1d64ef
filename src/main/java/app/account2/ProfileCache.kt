/*
 * In-memory cache in front of DataStore, keyed by a prefixed user id. A miss falls through to
 * DataStore, and a non-null result is stored in the map, so later calls skip the store.
 */
package app.account2

import app.account.model.UserProfile
import app.storage.DataStore
import java.util.HashMap

object ProfileCache {

    val profileMap = HashMap<String, UserProfile>()

    fun getProfile(userId: String?): UserProfile? {
        // Null or empty ids return null without touching the map or DataStore.
        if (userId == null || userId.isEmpty()) return null
        val key = profileKey(userId)
        var obj = synchronized(this) { profileMap[key] }
        if (obj == null) {
            // The lock is not held during the DataStore read; a stored value of another non-null
            // type makes this cast throw ClassCastException.
            obj = DataStore.get(key) as UserProfile?
            if (obj != null) {
                synchronized(this) {
                    profileMap[key] = obj
                }
            }
        }
        return obj
    }

    fun profileKey(userId: String?): String {
        // For example, "u42" becomes "common_account_profile_u42"; the same string keys both the
        // map and DataStore.
        return "common_account_profile_$userId"
    }
}
