package app.net.account

import app.net.account.model.AccountInfo
import app.storage.DataStore

/**
 * The token of each account: kept in memory and in DataStore under cacheKey(id).
 */
object AccountStore {

    val accountMap = HashMap<String, AccountInfo>()

    fun cacheKey(accountId: String?): String {
        // "u1" gives "common_account_token_u1".
        return "common_account_token_$accountId"
    }

    /** Memory first, then storage; null when the account has no token. */
    fun get(accountId: String?): AccountInfo? {
        if (accountId.isNullOrEmpty()) return null
        val key = cacheKey(accountId)
        var info = synchronized(this) { accountMap[key] }
        if (info == null) {
            info = DataStore.get(key) as? AccountInfo
            if (info != null) synchronized(this) { accountMap[key] = info }
        }
        return info
    }

    fun save(accountId: String?, token: AccountInfo) {
        if (accountId.isNullOrEmpty()) return
        val key = cacheKey(accountId)
        synchronized(this) { accountMap[key] = token }
        DataStore.put(key, token)
    }

    /** The Authorization header value for the token. */
    fun buildAuthParams(token: AccountInfo): String = "Bearer ${token.accessToken}"
}
