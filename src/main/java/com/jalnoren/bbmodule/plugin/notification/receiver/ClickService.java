/*
 * Turns each start intent into one DownloadManager job and then stops at once; the system's
 * download service, not this one, carries the transfer on after that.
 */
package com.jalnoren.bbmodule.plugin.notification.receiver;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

/**
 * Started by a download notification's click: downloads the app at the url extra, titled by appName,
 * into the app's download folder as appKey.apk.
 */
public class ClickService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(intent.getStringExtra("url")));
        request.setTitle(intent.getStringExtra("appName"));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saved as appKey plus .apk under the app's own external Downloads folder.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, intent.getStringExtra("appKey") + ".apk");
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Stopping by startId lets a start that arrived in the meantime keep the service alive for
        // its own job.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
