/*
 * Shared no-op Runnable whose run method does nothing at all.
 */
package app.agenda.viewmodel;

public final class EmptyTaskC implements Runnable {
    public static final EmptyTaskC INSTANCE = new EmptyTaskC();

    @Override
    public final void run() {
    }
}
