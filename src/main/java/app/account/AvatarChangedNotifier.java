/*
 * Runnable that hands one captured string to onUserIdChanged on each listener in
 * UserAccountManager.listeners, following that collection's iteration order.
 */
package app.account;

import java.util.Iterator;

public final class AvatarChangedNotifier implements Runnable {
    public final String value;

    public AvatarChangedNotifier(String str) {
        this.value = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.value;
        Iterator<AccountListener> it = UserAccountManager.listeners.iterator();
        while (it.hasNext()) {
            it.next().onUserIdChanged(str);
        }
    }
}
