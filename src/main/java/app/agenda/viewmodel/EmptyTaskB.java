/*
 * Shared no-op Runnable whose run method does nothing at all.
 */
package app.agenda.viewmodel;

public final class EmptyTaskB implements Runnable {
    public static final EmptyTaskB INSTANCE = new EmptyTaskB();

    @Override
    public final void run() {
    }
}
