/*
 * Process-wide singleton that turns an UpdaterConfig into one DownloadManager request. It returns
 * the id the system assigns, which identifies the download in later DownloadManager queries.
 */
package com.belrevio.client.upapk;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

/**
 * 通过系统 DownloadManager 下载新版本安装包到应用外部存储的 Download 目录，通知栏显示进度。
 */
public class Updater {
    private static final String TAG = "Updater";
    /**
     * Eagerly created single instance; a showLog value set through get() applies to every later
     * caller.
     */
    private static final Updater INSTANCE = new Updater();
    private boolean showLog;

    public static Updater get() {
        return INSTANCE;
    }

    public Updater showLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    /** 加入下载队列，返回 DownloadManager 的下载 id。 */
    public long download(UpdaterConfig config) {
        Uri uri = Uri.parse(config.fileUrl);
        // The file is named after the last URL path segment, so a path ending in app-2.apk saves
        // as app-2.apk. A URL with no path segment falls back to update.apk.
        String fileName = uri.getLastPathSegment();
        if (fileName == null || fileName.isEmpty()) {
            fileName = "update.apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(config.title)
                .setDescription(config.description)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(config.context, Environment.DIRECTORY_DOWNLOADS, fileName);
        // Opt-in; by default the downloaded package is not offered to the media scanner.
        if (config.canMediaScanner) {
            request.allowScanningByMediaScanner();
        }
        DownloadManager manager = (DownloadManager) config.context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        if (showLog) {
            Log.d(TAG, "download id=" + id + " url=" + config.fileUrl + " file=" + fileName);
        }
        return id;
    }
}
