package com.apk.channel.reader;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Stand-in for the APK channel reader (not served by any registry). A channel is written into the
 * installed APK's zip comment; this reads it, or returns null when the APK has none.
 */
public final class ChannelReader {

    private ChannelReader() {
    }

    public static String getChannel(Context context) throws IOException {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        }
    }
}
