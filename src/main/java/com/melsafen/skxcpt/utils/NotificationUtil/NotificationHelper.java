/*
 * Posts and cancels status-bar notifications through the application context. sendDefaultNotice
 * builds a notification on one shared low-importance channel and posts it under the caller's id.
 * Posting again with the same id replaces the earlier notice. clearNotification removes the notice
 * that has that id.
 */
package com.melsafen.skxcpt.utils.NotificationUtil;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.melsafen.skxcpt.app.BaseApplication;

/**
 * 通知栏提示，同一 notificationId 的通知会被更新
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "skxcpt_default";

    public static void sendDefaultNotice(String title, String content, int smallIconRes, int notificationId) {
        Context context = BaseApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O onward; creating a channel whose id already
            // exists does not add a second one, so this can safely run on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce stops later updates to the same id from sounding or vibrating again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIconRes)
                .setOnlyAlertOnce(true);
        manager.notify(notificationId, builder.build());
    }

    public static void clearNotification(int notificationId) {
        Context context = BaseApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }
}
