package app.sync.task;

import h.a.g_2;
import h.a.h_2;

public final class SyncErrorHandler implements h_2 {

    public final SyncTask owner;

    public SyncErrorHandler(SyncTask owner) {
        this.owner = owner;
    }

    @Override
    public final void a(g_2 emitter) {
        SyncTask owner = this.owner;

        try {
            // onStop runs before executeInternal. An exception in onStop skips executeInternal.
            owner.onStop();
            owner.executeInternal();
        } catch (Throwable e) {
            // failures are ignored; the emitter completes either way
        }
        ((h.a.s.e.c.g_2.a) emitter).a();
    }
}
