/*
 * Gets an app onto the device. If the package is installed, downloadApk reports onExist and
 * launches it. Otherwise it queues the file with DownloadManager and polls that one download on
 * the main looper every 500 ms. Each status change becomes a listener call until the download
 * succeeds, fails or disappears. On success it opens the package installer on the downloaded file.
 */
package com.zs.proxy;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zs.listener.ZSDownloadApkListener;

public class ZSDownloadProxy {
    /**
     * Delay in milliseconds before the first poll and between polls.
     */
    private static final long QUERY_INTERVAL = 500L;

    /** Opens the app if installed; else downloads it, reports its statuses and opens the installer. */
    public void downloadApk(Activity activity, String downUrl, String pkgName, String name, ZSDownloadApkListener listener) {
        PackageManager pm = activity.getPackageManager();
        try {
            // Throws NameNotFoundException when pkgName is not installed, and that is what selects
            // the download path below.
            pm.getPackageInfo(pkgName, 0);
            listener.onExist();
            Intent launch = pm.getLaunchIntentForPackage(pkgName);
            // A package with no launcher activity gives null here; nothing is opened, but onExist
            // has been reported and no download starts.
            if (launch != null) activity.startActivity(launch);
            return;
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: download it.
        }
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The file is saved in the app's external downloads folder as pkgName plus .apk, for
        // example com.example.g.apk. The returned id is the filter used by every poll.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse(downUrl))
                .setTitle(name)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, pkgName + ".apk"));
        listener.onStart();
        // Polls run on the main looper, so listener calls and startActivity happen on the main
        // thread, whichever thread called downloadApk.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            // No DownloadManager status is -1, so the first pending, running or paused status seen
            // is always reported.
            private int lastStatus = -1;

            @Override
            public void run() {
                Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
                // Returning without reposting ends polling with no final listener call.
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return; // The download was removed.
                }
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                // The reason is read on every poll but passed on only for a failure, as its
                // decimal text.
                int reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
                cursor.close();
                // Success and failure return before the repost at the end, so each ends polling
                // and is reported only once.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    listener.onSuccess();
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(dm.getUriForDownloadedFile(id), "application/vnd.android.package-archive");
                    // The read grant lets the installer open the URI that DownloadManager returned
                    // for the file.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(install);
                    return;
                }
                if (status == DownloadManager.STATUS_FAILED) {
                    listener.onFailed(String.valueOf(reason));
                    return;
                }
                // Only changes are reported. Pending, running, running, successful gives
                // onPending, onRunning and onSuccess; the second running is silent.
                if (status != lastStatus) {
                    lastStatus = status;
                    if (status == DownloadManager.STATUS_PENDING) {
                        listener.onPending();
                    } else if (status == DownloadManager.STATUS_RUNNING) {
                        listener.onRunning();
                    } else if (status == DownloadManager.STATUS_PAUSED) {
                        listener.onPaused();
                    }
                }
                // Polling has no time limit: a download that stays pending or paused keeps
                // reposting every 500 ms.
                handler.postDelayed(this, QUERY_INTERVAL);
            }
        }, QUERY_INTERVAL);
    }
}
