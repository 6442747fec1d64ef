/*
 * Runnable that captures an int code and a message string and, when run, passes both to
 * onRequestError on each listener in UserAccountManager.listeners.
 */
package app.account;

import java.util.Iterator;

public final class BirthdayUpdatedNotifier implements Runnable {
    public final int code;
    public final String message;

    public BirthdayUpdatedNotifier(int i, String str) {
        this.code = i;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The values come from final fields, so every run delivers the same pair.
        int i = this.code;
        String str = this.message;
        Iterator<AccountListener> it = UserAccountManager.listeners.iterator();
        while (it.hasNext()) {
            it.next().onRequestError(i, str);
        }
    }
}
