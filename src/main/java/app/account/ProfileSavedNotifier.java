/*
 * Runnable that carries one UserProfile and, when run, delivers it to onProfileUpdated on each
 * listener held in UserAccountManager.listeners.
 */
package app.account;

import app.account.model.UserProfile;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class ProfileSavedNotifier implements Runnable {
    public final UserProfile profile;

    public ProfileSavedNotifier(UserProfile profile) {
        this.profile = profile;
    }

    @Override // java.lang.Runnable
    public final void run() {
        UserProfile profile = this.profile;
        // A null profile makes this check throw before the loop starts, so no listener is called
        // with null.
        Intrinsics.checkNotNullParameter(profile, "$profile");
        Iterator<AccountListener> it = UserAccountManager.listeners.iterator();
        while (it.hasNext()) {
            it.next().onProfileUpdated(profile);
        }
    }
}
