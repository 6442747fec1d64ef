/*
 * Shared no-op Runnable whose run method does nothing at all.
 */
package app.agenda.viewmodel;

public final class EmptyTaskA implements Runnable {
    public static final EmptyTaskA INSTANCE = new EmptyTaskA();

    @Override
    public final void run() {
    }
}
