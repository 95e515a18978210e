/*
 * Callbacks for ZSDownloadProxy.downloadApk; onFailed receives DownloadManager's reason code as
 * text.
 */
package com.zs.listener;

public interface ZSDownloadApkListener {
    void onExist();

    void onStart();

    void onPaused();

    void onPending();

    void onRunning();

    void onSuccess();

    void onFailed(String reason);
}
