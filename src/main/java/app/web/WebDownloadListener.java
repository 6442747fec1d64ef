/*
 * Handles WebView download requests through the system DownloadManager. For a non-empty URL it
 * scans existing downloads for the same URI in a state other than failed. A match shows a toast in
 * place of a second request; otherwise it enqueues a request that saves into the public Downloads
 * folder. Finishing that block counts as success and shows the start-download toast, while an
 * empty URL or any throwable opens the URL with a view intent instead.
 */
package app.web;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;

import app.core.AppGlobals;
import app.resource.ResourceUtils;
import app.util.ServiceUtil;
import app.util.ToastUtils;

import com.zalnevan.dotdrip.modules.webview.WebViewActivity;

import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

import zalnevan.calendar.R;

public final class WebDownloadListener implements DownloadListener {

    public final WebViewActivity activity;

    public WebDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Stays false unless the download block completes, which sends empty URLs and failures to
        // the view-intent fallback below.
        boolean asyncResult = false;
        Context context = this.activity;
        String downloadUrl = url;

        if (!(downloadUrl == null || downloadUrl.length()==0)) {
            Boolean result;
            try {
                DownloadManager downloadManager = (DownloadManager)
                        context.getSystemService(Context.DOWNLOAD_SERVICE);
                // 判断是否正在下载
                boolean isDownloading = false;
                if (downloadManager != null
                        && !(downloadUrl == null || downloadUrl.length()==0)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    // The query has no filter, so every entry the manager returns is checked.
                    Cursor cursor = downloadManager.query(query);
                    while (cursor != null && cursor.moveToNext()) {
                        String uri = cursor.getString(
                                cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                        int status = cursor.getInt(
                                cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // 在下载列表中, 并且不是失败状态
                        if (Intrinsics.areEqual(downloadUrl, uri) && status != DownloadManager.STATUS_FAILED) {
                            // Matching uses exact string equality, and pending, running, paused
                            // and successful entries all count.
                            isDownloading = true;
                            break;
                        }
                    }
                    // Closes the cursor whether the loop ran to the end or broke early.
                    CommonUtils.closeQuietly(cursor);
                }

                if (isDownloading) {
                    // result is still set to true afterwards, so the start-download toast follows
                    // this one.
                    ToastUtils.showTextToast("已加入下载队列", null, 2);
                } else {
                    DownloadManager.Request request =
                            new DownloadManager.Request(Uri.parse(downloadUrl));

                    // 获取文件名
                    String fileName = null;
                    if (downloadUrl == null || downloadUrl.length()==0) {
                        fileName = String.valueOf(System.currentTimeMillis());
                    } else {
                        try {
                            // Keeps the text after the last slash, so a path ending in
                            // /files/a.apk names the file a.apk; with no slash, lastIndexOf gives
                            // -1 and substring(0) keeps the whole string.
                            int index = downloadUrl.lastIndexOf("/");
                            String substring = downloadUrl.substring(index + 1);
                            fileName = substring;
                        } catch (Exception e) {
                            fileName = String.valueOf(System.currentTimeMillis());
                        }
                    }
                    // Any throw from here on reaches the outer catch, so the URL is opened with a
                    // view intent instead of being downloaded.
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, fileName);

                    // 在状态栏显示下载条
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    // An .apk suffix overrides the supplied MIME type so the file is tagged as an
                    // Android package; otherwise the given type is used, and a null type is not
                    // set.
                    if (downloadUrl.endsWith(".apk")) {
                        request.setMimeType("application/vnd.android.package-archive");
                    } else if (mimeType != null) {
                        request.setMimeType(mimeType);
                    }
                    if (downloadManager != null) {
                        downloadManager.enqueue(request);
                    }
                }

                result = true;
            } catch (Throwable e) {
                // Stack traces print only when the debug flag is on, and result becomes null so no
                // success toast follows.
                if (AppGlobals.debug) {
                    e.printStackTrace();
                }
                result = null;
            }

            if (result != null) {
                asyncResult = result;
            }
        }

        if (asyncResult) {
            ToastUtils.showTextToast(
                    ResourceUtils.getString2(R.string.app_string_start_download),
                    null, 2);
        } else if (url != null) {
            // Any failure to parse or launch is swallowed after the optional debug trace.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(url);
                intent.setData(data);
                ServiceUtil.startActivitySafely(context, intent);
            } catch (Throwable e) {
                if (AppGlobals.debug) {
                    e.printStackTrace();
                }
            }
        }
    }
}
