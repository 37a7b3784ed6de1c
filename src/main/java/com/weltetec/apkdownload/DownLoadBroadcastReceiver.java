/*
 * Opens the package installer for an APK once a matching download-complete broadcast arrives. The
 * broadcast's download id is compared with the id stored under plato in the downloadplato
 * preferences, so only that recorded download triggers an install.
 */
package com.weltetec.apkdownload;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {//接受通知服务广播，

        // A missing extra gives -1 while an unset preference gives 0, so the two never match.
        long myDwonloadID = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        SharedPreferences sPreferences = context.getSharedPreferences(
                "downloadplato", 0);
        long refernece = sPreferences.getLong("plato", 0);
        if (refernece == myDwonloadID) {
            String serviceString = Context.DOWNLOAD_SERVICE;
            DownloadManager dManager = (DownloadManager) context
                    .getSystemService(serviceString);
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
            // A null URI, e.g. from a failed download, means no installer is launched.
            if (downloadFileUri == null) {
                return;
            }
            install.setDataAndType(downloadFileUri,
                    "application/vnd.android.package-archive");
            // NEW_TASK is required when starting an activity from a receiver's context; the read
            // grant lets the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    }

}
