/*
 * Bound service that downloads a URL through DownloadManager and forwards the DownloadListener
 * events to one DownloadCallback. A client binds, gets the service from LocalBinder, sets the
 * callback and then calls startDownload. stopDownload, or destroying the service, cancels the
 * download. The service goes foreground with a low-importance notification as soon as it is
 * created and changes that notification's text when a download completes.
 */
package com.daltadex.wallpaper.rs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.other.DownloadListener;
import com.daltadex.wallpaper.other.DownloadTask;
import com.daltadex.wallpaper.util.DownloadManager;

public class WpliveService extends Service {
    /**
     * One callback at a time: setCallback replaces it, and while it is null every download event
     * is dropped.
     */
    private DownloadCallback callback;
    private LocalBinder localBinder = new LocalBinder();
    /**
     * Created on the first startDownload and reused after that; stopDownload does nothing before
     * then.
     */
    private DownloadManager downloader;

    private void showForegroundNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("download", "notification", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            manager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this, "download")
                    .setSmallIcon(R.drawable.ic_notify_download);
        } else {
            builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_notify_download)
                    .setDefaults(Notification.DEFAULT_ALL);
        }
        // The wp_notify_running string id serves as the notification id, and the finish
        // notification uses the same id.
        startForeground(R.string.wp_notify_running, builder
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.wp_notify_content)).build());
    }

    private void showFinishNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("download", "notification", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            manager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this, "download")
                    .setSmallIcon(R.drawable.ic_notify_download);
        } else {
            builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_notify_download)
                    .setDefaults(Notification.DEFAULT_ALL);
        }
        // Posting with the foreground notification's id replaces its text with the finish message
        // in place.
        manager.notify(R.string.wp_notify_running, builder
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.wp_notify_finish)).build());
    }

    public void stopDownload() {
        if (downloader != null)
            downloader.cancel();
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void startDownload(String url) {
        if (downloader == null) downloader = new DownloadManager();
        downloader.start(this, url, new DownloadListener() {
            @Override
            public void onStart(DownloadTask task) {
                if (callback != null) callback.onDownloadStart();
            }

            @Override
            public void onProgress(DownloadTask task, long totalLength, long downloadLength) {
                // DownloadTask reports progress only after it knows a positive total length.
                // Multiplying before dividing keeps precision: 5 MiB of 20 MiB gives 5 * 100 / 20
                // = 25, and the long arithmetic avoids overflow before the int cast.
                if (callback != null)
                    callback.onProgress((int) (downloadLength * 100 / totalLength));
            }

            @Override
            public void onComplete(DownloadTask task) {
                // The finish notification is posted only while a callback is set.
                if (callback != null) {
                    callback.onComplete();
                    showFinishNotification();
                }
            }

            @Override
            public void onError(DownloadTask task, int code, String message) {
                if (callback != null) callback.onError();
            }
        });
        // Tells the client as soon as the request is handed over, so onDownloadStart can arrive
        // both here and from the listener's onStart.
        if (callback != null) callback.onDownloadStart();
    }

    public interface DownloadCallback {
        void onProgress(int percent);

        void onDownloadStart();

        void onComplete();

        void onError();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showForegroundNotification();
    }

    @Override
    public void onDestroy() {
        // Cancels any running download before the service goes away.
        stopDownload();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Binder for in-process clients; getService hands back this service object itself.
     */
    public class LocalBinder extends Binder {
        public WpliveService getService() {
            return WpliveService.this;
        }
    }
}
