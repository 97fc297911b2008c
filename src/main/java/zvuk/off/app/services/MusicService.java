/*
 * Runs playback as a foreground service whose notification uses the shared RemoteViews in
 * notificationViews. That field must be assigned before the service is created, because onCreate
 * wires the notification buttons only when it is non-null. On the start action, onStartCommand
 * builds the notification and goes foreground; on the stop action, it removes both and stops the
 * service. Each button fires a broadcast at one of the nested receivers, which act on
 * MainActivity.player, reopen MainActivity or re-broadcast "closeAllWorks".
 */
package zvuk.off.app.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import zvuk.off.app.MainActivity;
import zvuk.off.app.R;

public class MusicService extends Service {

    /**
     * Assigned outside this class. The click handlers set in bindNotificationButtons are attached
     * to this object, so a RemoteViews assigned later has none of them.
     */
    public static RemoteViews notificationViews;

    static Notification notification;

    /**
     * Each button gets its own PendingIntent with a distinct request code, 1 to 5, aimed at a
     * distinct receiver class. The receivers shown dispatch by their class and never read the
     * "action" extra.
     */
    void bindNotificationButtons() {
        if (notificationViews == null) return;

        // next song
        Intent nextIntent = new Intent(this, Next.class);
        nextIntent.putExtra("action", "next");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 1, nextIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.notiNext, nextPendingIntent);
        // end next song

        // previous song
        Intent prevIntent = new Intent(this, Prev.class);
        prevIntent.putExtra("action", "prev");
        PendingIntent prevPendingIntent = PendingIntent.getBroadcast(this, 2, prevIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.notiPrev, prevPendingIntent);
        // end previous song

        // play pause
        Intent playIntent = new Intent(this, ResumePause.class);
        playIntent.putExtra("action", "resumePause");
        PendingIntent resumePausePendingIntent = PendingIntent.getBroadcast(this, 3, playIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.notiPlayPause, resumePausePendingIntent);
        // end play pause

        // close notification
        Intent closeIntent = new Intent(this, Close.class);
        closeIntent.putExtra("action", "close");
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 4, closeIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.notiClose, closePendingIntent);
        // end close notification

        // open app
        Intent openIntent = new Intent(this, Open.class);
        openIntent.putExtra("action", "open");
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(this, 5, openIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.notification, openPendingIntent);
        // end open app
    }

    public static class Open extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent startActivity = new Intent(context, MainActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP with
            // SINGLE_TOP brings back an existing MainActivity at the top of its task instead of
            // stacking a new copy.
            startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startActivity);
        }
    }

    public static class Prev extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.player != null) MainActivity.player.previous();
        }
    }

    public static class ResumePause extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.player != null) MainActivity.player.playPause();
        }
    }

    public static class Next extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.player != null) MainActivity.player.next();
        }
    }

    public static class Close extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts "closeAllWorks"; the actual shutdown happens in whichever receiver
            // registers for that action.
            context.sendBroadcast(new Intent("closeAllWorks"));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindNotificationButtons();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing action skips all notification work and just returns the
        // default result of Service.onStartCommand.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);
        if (intent.getAction() == null)
            return super.onStartCommand(intent, flags, startId);
        if (intent.getAction().equals("com.nkdroid.alertdialog.action.startforeground")) {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.setAction("com.nkdroid.alertdialog.action.main");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);

            // "zvuk.off.app" is the notification channel id. On Android 8 and later, a channel
            // with that id must already exist for the notification to appear.
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, "zvuk.off.app");

            b.setContentTitle("");
            b.setTicker("");
            b.setSmallIcon(R.mipmap.ic_launcher);
            // Progress is fixed at 25 of 100 and is never updated in this class.
            b.setProgress(100, 25, false);
            b.setLargeIcon(icon);
            // Only the first build alerts the user, and an ongoing notification cannot be swiped
            // away while the service is in the foreground.
            b.setOnlyAlertOnce(true);
            b.setContent(notificationViews);
            b.setOngoing(true);
            notification = b.build();

            // 101 is the notification id. The notification stays shown until the stop action calls
            // stopForeground(true), which removes it.
            startForeground(101, notification);

        } else if (intent.getAction().equals("com.nkdroid.alertdialog.action.stopforeground")) {
            stopForeground(true);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
}
