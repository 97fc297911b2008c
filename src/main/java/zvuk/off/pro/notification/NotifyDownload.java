/*
 * Posts download notifications. builder shows a low-priority indeterminate progress notice for an
 * id, and finish replaces it with a default-priority message under the same id. Both read the
 * channel id, channel name and context from MainActivity.app, so that object must be set before
 * either is called. On Android O and later, each call registers the download channel again before
 * posting, and both store the NotificationManagerCompat they use in the shared nmc field.
 */
package zvuk.off.pro.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.R;

public class NotifyDownload {
    public static NotificationManagerCompat nmc;


    /**
     * Shows the final message for a download, keyed by the same id that builder used for its
     * progress notice.
     */
    public static void finish(int id, String Title, String text) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(MainActivity.app.channelDownload,
                    MainActivity.app.channelDownloadName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Angry developer");
            NotificationManager m = (NotificationManager) MainActivity.app.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling the id first removes the ongoing progress notice, so the final message is
            // posted fresh rather than as an update of it.
            m.cancel(id);
            m.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(MainActivity.app.context.getApplicationContext(), MainActivity.app.channelDownload);
        } else {
            builder = new Notification.Builder(MainActivity.app.context.getApplicationContext());
        }
        builder.setContentTitle(Title)
                .setContentText(text)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher);

        // The default level, used on devices without channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) builder.setPriority(Notification.PRIORITY_DEFAULT);

        NotifyDownload.nmc = NotificationManagerCompat.from(MainActivity.app.context.getApplicationContext());
        // Below Jelly Bean nothing is posted, so no final message appears on those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) NotifyDownload.nmc.notify(id, builder.build());
    }


    /**
     * Posts a progress notice and returns its builder, so a caller can change the progress and
     * notify again with the same id. Because setProgress gets indeterminate true, the bar only
     * animates: progress 30 of total 100 draws no 30 percent fill. The annotation hides lint
     * warnings about SDK checks below the minimum SDK.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static Notification.Builder builder(int id, String title, int progress, int total) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(MainActivity.app.channelDownload,
                    MainActivity.app.channelDownloadName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Angry developer");
            NotificationManager m = (NotificationManager) MainActivity.app.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            m.createNotificationChannel(notificationChannel);

            builder = new Notification.Builder(MainActivity.app.context.getApplicationContext(), MainActivity.app.channelDownload);
        } else {
            builder = new Notification.Builder(MainActivity.app.context.getApplicationContext());
        }

        builder.setContentTitle(title)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setProgress(total, progress, true);

        // The low level, matching the LOW channel importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) builder.setPriority(Notification.PRIORITY_LOW);

        NotifyDownload.nmc = NotificationManagerCompat.from(MainActivity.app.context.getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            NotifyDownload.nmc.notify(id, builder.build());
        // The builder is returned even below Jelly Bean, where nothing was posted.
        return builder;
    }
}
