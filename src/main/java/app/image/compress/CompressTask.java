/*
 * Quality-compresses one bitmap to JPEG on whatever thread runs it and reports the result to its
 * ImageCompressor. run() encodes at quality 100, then re-encodes in steps of 5 until the byte
 * count fits owner.options.getMaxSize() or quality reaches 5. It then recycles the bitmap, writes
 * the bytes to the file from owner.createOutputFile and calls owner.notifyResult with the
 * listener.
 */
package app.image.compress;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/* 压缩 */
public final class CompressTask implements Runnable {

    // 资源路径
    public final String path;
    // 待压缩的图片
    public final Bitmap bitmap;
    // 压缩监听
    public final ImageCompressor.CompressListener listener;
    // 压缩器
    public final ImageCompressor owner;

    /**
     * Stores all four values as given; run() reads them later, so the bitmap must still be
     * unrecycled then, because a recycled bitmap cannot be compressed.
     */
    public CompressTask(
            final Bitmap bitmap,
            final ImageCompressor owner,
            final String path,
            final ImageCompressor.CompressListener listener) {
        this.bitmap = bitmap;
        this.owner = owner;
        // 资源路径
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        final Bitmap bitmap = this.bitmap;
        final ImageCompressor compressor = this.owner;
        final String currentPath = this.path;
        final ImageCompressor.CompressListener listener = this.listener;

        // 质量压缩开始
        // 内存输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 先以最高质量压缩一次
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // 大于指定大小,继续压缩
        int options = 100;
        // The limit is in bytes. If it is never met, qualities 95 down to 5 are tried (nineteen
        // re-encodes), and the quality-5 data is kept even if it is still too large.
        while (baos.toByteArray().length > compressor.options.getMaxSize()) {
            baos.reset();
            // 每次都减少5
            options -= 5;
            // 最小为5
            if (options <= 5) {
                options = 5;
            }
            // 这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Stopping at the floor ends the loop even when quality 5 still exceeds the limit.
            if (options == 5) {
                break;
            }
        }

        // 释放内存
        if (!bitmap.isRecycled()) {
            // Only baos is needed from here on, so the bitmap is released before the write and is
            // unusable once run() returns.
            bitmap.recycle();
        }

        try {
            // 通过指定的路径创建一个file对象
            final File file = compressor.createOutputFile(new File(currentPath));

            FileOutputStream fos = new FileOutputStream(file);
            // Closing in finally frees the file handle even if write fails; that exception still
            // reaches the catch and is reported as a failure.
            try {
                // 写入压缩后的数据
                fos.write(baos.toByteArray());
                // 刷新
                fos.flush();
            } finally {
                // 关闭
                fos.close();
            }

            // 回调:压缩成功
            compressor.notifyResult(true, file == null ? null : file.getPath(), null, listener);
        } catch (Exception e) {
            // 回调:压缩失败
            compressor.notifyResult(false, currentPath, "质量压缩失败", listener);
            // Any error from creating or writing the file is reported with the source path, not an
            // output path.
            e.printStackTrace();
        }

    }
}
