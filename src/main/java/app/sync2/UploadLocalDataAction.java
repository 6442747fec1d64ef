/*
 * Provides one shared Observable source that, on subscription, logs the current account id, clears
 * the pending delay handle on SyncManager, and starts a local-data upload for that account when
 * the id is valid.
 */
package app.sync2;

import app.account.UserAccountManager;
import app.log.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class UploadLocalDataAction implements ObservableOnSubscribe<Unit> {

    public static final UploadLocalDataAction INSTANCE = new UploadLocalDataAction();

    @Override
    public final void subscribe(ObservableEmitter<Unit> emitter) {
        SyncManager instance = SyncManager.INSTANCE;

        UserAccountManager accountManager = UserAccountManager.INSTANCE;
        String accountId = accountManager.getCurrentAccountId();
        Logger.logErrorWithTag("sync", Intrinsics.stringPlus("mUploadLocalDataActionObservable -----> execute ", accountId));
        // Cleared before the validity check, so the handle is reset even when no upload starts.
        SyncManager.delayDisposable = null;
        if (accountManager.isValidAccountId(accountId)) {
            instance.startUploadLocalData(accountId, null);
        }
    }
}
