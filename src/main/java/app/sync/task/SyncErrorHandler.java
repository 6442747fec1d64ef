/*
 * Runs a sync task's stop step and then its internal execution inside an Observable source,
 * swallowing any failure so that subscribers always see completion.
 */
package app.sync.task;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class SyncErrorHandler implements ObservableOnSubscribe<Object> {

    public final SyncTask owner;

    public SyncErrorHandler(SyncTask owner) {
        this.owner = owner;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) {
        SyncTask owner = this.owner;

        try {
            // If onStop throws, executeInternal is skipped.
            owner.onStop();
            owner.executeInternal();
        } catch (Throwable e) {
            // failures are ignored; the emitter completes either way
        }
        emitter.onComplete();
    }
}
