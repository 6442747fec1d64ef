/*
 * Delivers one compression outcome to a listener: run() calls onSuccess with the path when success
 * is true, otherwise onFailure with the path and message.
 */
package app.image.compress;

/* 通知 */
public final class NotifyTask implements Runnable {

    public final boolean success;
    public final ImageCompressor.CompressListener listener;
    public final String path;
    public final String message;

    public NotifyTask(final boolean success, final ImageCompressor.CompressListener listener,
               final String path, final String message) {
        this.success = success;
        this.listener = listener;
        this.path = path;
        this.message = message;
    }

    @Override
    public void run() {
        // The listener is dereferenced without a check, so it must be non-null; message is passed
        // on only on failure.
        if (this.success) {
            this.listener.onSuccess(this.path);
        } else {
            this.listener.onFailure(this.path, this.message);
        }
    }

}
