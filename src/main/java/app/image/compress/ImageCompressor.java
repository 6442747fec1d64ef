package app.image.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Compresses a picture file: decodes it no larger than options.maxPixel on its longest side,
 * then lowers the JPEG quality until the data fits options.maxSize (CompressTask), writes it
 * beside the source and reports the new path on the main thread (NotifyTask).
 */
public class ImageCompressor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final CompressConfig options;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageCompressor(CompressConfig options) {
        this.options = options != null ? options : new CompressConfig(null);
    }

    public void compress(String path, CompressListener listener) {
        if (!options.isEnableCompress()) {
            notifyResult(true, path, null, listener);
            return;
        }
        if (path == null || !new File(path).isFile()) {
            notifyResult(false, path, "要压缩的文件不存在", listener);
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (options.getMaxPixel() > 0 && longest / decode.inSampleSize > options.getMaxPixel()) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            notifyResult(false, path, "像素压缩失败", listener);
            return;
        }
        EXECUTOR.execute(new CompressTask(bitmap, this, path, listener));
    }

    /** The file the compressed data goes to: next to the source, unless the original is replaced. */
    public File createOutputFile(File source) {
        if (!options.isRetainOriginal()) {
            return source;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        return new File(source.getParentFile(), base + "_compressed.jpg");
    }

    public void notifyResult(boolean success, String path, String message, CompressListener listener) {
        if (listener == null) return;
        mainHandler.post(new NotifyTask(success, listener, path, message));
    }

    public interface CompressListener {
        void onSuccess(String path);

        void onFailure(String path, String message);
    }
}
