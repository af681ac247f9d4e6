/*
 * Turns Firebase Cloud Messaging pushes into system notifications. When a message carries a
 * notification payload, the action field of its data chooses the target. wallpaper opens the
 * detail screen with a model built from url, thumb and wid; web opens WebActivity with the url and
 * title; home opens the main screen. On Android O and later each kind posts through its own silent
 * channel, while older versions use the default sound, vibration and lights. New tokens are only
 * logged.
 */
package com.daltadex.wallpaper.rs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.activity.ColorMainActivity;
import com.daltadex.wallpaper.activity.WebActivity;
import com.daltadex.wallpaper.activity.WpDetailActivity;
import com.daltadex.wallpaper.data.model.WallPaperModel;

import java.util.Map;

public class WallpaperFCMService extends FirebaseMessagingService {

    private void handleDataMessage() {
    }

    private void handleToken(String token) {
    }

    /**
     * Uses PendingIntent flags 0, so an existing matching home PendingIntent is reused as it is;
     * the main-screen intent carries no extras.
     */
    private void showHomeNotification(String title, String body) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        Intent it = new Intent(this, ColorMainActivity.class);
        // Request codes 200, 100 and 300 keep the home, web and wallpaper PendingIntents distinct
        // from one another; the web and wallpaper ones take each new push's extras.
        PendingIntent pi = PendingIntent.getActivity(this, 200, it, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id is allowed on every call; the sound and
            // vibration settings take effect only when the channel is first made.
            NotificationChannel notificationChannel = new NotificationChannel("home", "new", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            manager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this, "home").setSmallIcon(R.drawable.ic_notify_download).setContentIntent(pi).setAutoCancel(true);
        } else {
            // Below O there are no channels, and DEFAULT_ALL turns on the default sound, vibration
            // and lights that the channel path turns off.
            builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_notify_message).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setContentIntent(pi);
        }
        // The app_name resource id doubles as the notification id, so a new home push replaces the
        // previous home notification.
        manager.notify(R.string.app_name, builder.setContentTitle(title).setContentText(body).build());
    }

    private void showWebNotification(String title, String body, String url) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        Intent it = new Intent(this, WebActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("url", url);
        it.putExtra("title", title);
        // Because this request code is reused, a web notification still on screen opens the url of
        // the latest web push once a newer one arrives.
        PendingIntent pi = PendingIntent.getActivity(this, 100, it, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("web", "message", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            manager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this, "web").setSmallIcon(R.drawable.ic_notify_message).setContentIntent(pi).setAutoCancel(true);
        } else {
            builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_notify_message).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setContentIntent(pi);
        }
        // Shares the action_other id with wallpaper notifications, so a notification of either
        // kind replaces one of the other.
        manager.notify(R.string.action_other, builder.setContentTitle(title).setContentText(body).build());
    }

    /**
     * Matches the action string exactly; a missing or unknown action posts nothing. Any exception
     * while building a notification is caught, so one bad push does not stop the service.
     */
    private void dispatchMessage(Map<String, String> data, String title, String body) {
        try {
            if ("wallpaper".equals(data.get("action"))) {
                showWallpaperNotification(data, title, body);
            } else if ("web".equals(data.get("action"))) {
                showWebNotification(title, body, data.get("url"));
            } else if ("home".equals(data.get("action"))) {
                showHomeNotification(title, body);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Missing data keys leave the matching model fields null; the model travels in the intent
     * under the data key.
     */
    private void showWallpaperNotification(Map<String, String> data, String title, String body) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        Intent it = new Intent(this, WpDetailActivity.class);
        WallPaperModel wallPaperModel = new WallPaperModel();
        wallPaperModel.setUrl(data.get("url"));
        wallPaperModel.setThumb(data.get("thumb"));
        wallPaperModel.setWid(data.get("wid"));
        it.putExtra("data", wallPaperModel);
        PendingIntent pi = PendingIntent.getActivity(this, 300, it, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("wallpaper", "message", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            manager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this, "wallpaper").setSmallIcon(R.drawable.ic_notify_message).setContentIntent(pi).setAutoCancel(true);
        } else {
            builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_notify_message).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setContentIntent(pi);
        }
        manager.notify(R.string.action_other, builder.setContentTitle(title).setContentText(body).build());
    }

    /**
     * Data-only messages reach just handleDataMessage; only a notification payload leads to a
     * visible notification, built with this message's data map.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            handleDataMessage();
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            dispatchMessage(remoteMessage.getData(), remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Logs each refreshed registration token and then passes it to handleToken.
     */
    @Override
    public void onNewToken(String token) {
        Log.d("WallpaperFCMService", "Refreshed token: " + token);
        handleToken(token);
    }
}
