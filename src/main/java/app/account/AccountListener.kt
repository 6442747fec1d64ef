/*
 * Callback contract for hearing about account session and profile changes, where each error
 * callback gets a numeric code and an optional message.
 */
package app.account

import app.account.model.UserProfile

interface AccountListener {
    fun onUserIdChanged(userId: String?)
    fun onLogin(profile: UserProfile?)
    fun onLogout(userId: String?)
    fun onProfileUpdated(profile: UserProfile)
    fun onTokenInvalid(token: String?)
    fun onServerError(code: Int, message: String?)
    fun onRequestError(code: Int, message: String?)
    fun onSyncError(code: Int, message: String?)
}
