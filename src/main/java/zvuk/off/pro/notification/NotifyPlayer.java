/*
 * Foreground service that shows the player notification built from the shared remoteViews layout,
 * along with the broadcast receivers its buttons fire. onCreate wires the buttons of remoteViews
 * to PendingIntent broadcasts for Next, Prev, ResumePause, Close and Open, so remoteViews must be
 * assigned before the service is first created. onStartCommand then reacts to the Constants
 * actions: the start action builds an ongoing notification on the "zvuk.off.app" channel and
 * enters the foreground, and the stop action leaves the foreground and stops the service. The
 * receivers forward clicks to MainActivity.musicPlayer or MainActivity.app, doing nothing when
 * those are null.
 */
package zvuk.off.pro.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.R;

public class NotifyPlayer extends Service {
    public static String icon = "https://lh3.googleusercontent.com/Gu0YUQQK5fF2_voBQQn4zzDWJkAbF8RgQ0T-Iurj8u6xabsk4-CkBe0vux51OplwiM8K=s180-rw";
    /**
     * Layout is shared statically and assigned from outside; Connect wires its buttons and
     * onStartCommand uses it as the notification content.
     */
    public static RemoteViews remoteViews;
    static Notification notification;


    public NotifyPlayer() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Connect();
    }

    void Connect() {
        // onCreate runs once per service instance, so a layout assigned after creation stays
        // unwired until the service is created again.
        if (remoteViews==null) return;

        remoteViews.setImageViewResource(R.id.icon, R.mipmap.ic_launcher);
        //next btn
        Intent next = new Intent(this, Next.class);
        next.putExtra("action", "next");
        // Request codes 1 to 5 keep each button's PendingIntent separate from the others.
        PendingIntent nextPending = PendingIntent.getBroadcast(this, 1, next, 0);
        remoteViews.setOnClickPendingIntent(R.id.next, nextPending);
        //prev btn
        Intent prev = new Intent(this, Prev.class);
        prev.putExtra("action", "prev");
        PendingIntent prevPending = PendingIntent.getBroadcast(this, 2, prev, 0);
        remoteViews.setOnClickPendingIntent(R.id.prev, prevPending);
        //play
        Intent play = new Intent(this, ResumePause.class);
        prev.putExtra("action", "resumePause");
        PendingIntent playPending = PendingIntent.getBroadcast(this, 3, play, 0);
        remoteViews.setOnClickPendingIntent(R.id.play, playPending);
        //cancel
        Intent cancel = new Intent(this, Close.class);
        prev.putExtra("action", "close");
        PendingIntent cancelPending = PendingIntent.getBroadcast(this, 4, cancel, 0);
        remoteViews.setOnClickPendingIntent(R.id.cancel, cancelPending);
        //open
        Intent open = new Intent(MainActivity.app.context, Open.class);
        open.putExtra("action", "open");
        PendingIntent openPending = PendingIntent.getBroadcast(MainActivity.app.context, 5, open, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notification, openPending);
    }


    /**
     * The system can redeliver a null intent on restart; both null checks fall through to the base
     * class's return value without touching the notification.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) return super.onStartCommand(intent, flags, startId);

        if (intent.getAction() == null) return super.onStartCommand(intent, flags, startId);

        if (intent.getAction().equals(Constants.ACTION.STARTFOREGROUND_ACTION)) {

            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.setAction(Constants.ACTION.MAIN_ACTION);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);

            // Uses the channel that NotificationWork.CreateChanel registers. setOnlyAlertOnce
            // avoids sound or vibration on later updates, and setOngoing stops the user from
            // swiping the notification away.
            notification = new NotificationCompat.Builder(this, "zvuk.off.app")
                    .setContentTitle("Angry developer")
                    .setTicker("")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(icon)
                    .setOnlyAlertOnce(true)
                    .setContent(remoteViews)
                    .setOngoing(true)
                    .build();

            // Posts the notification under id 101 and marks the service as foreground in one step.
            startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE,
                    notification);

        } else if (intent.getAction().equals(Constants.ACTION.STOPFOREGROUND_ACTION)) {
            // Passing true removes the notification as the service leaves the foreground, and
            // stopSelf then ends the service.
            stopForeground(true);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so onBind returns null.
        return null;
    }

    /**
     * Each player receiver returns quietly when MainActivity.musicPlayer is null, so clicks made
     * while no player exists have no effect.
     */
    public static class Next extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.musicPlayer!=null)
            MainActivity.musicPlayer.next();

        }
    }

    public static class Prev extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.musicPlayer!=null)
            MainActivity.musicPlayer.prev();
        }
    }

    public static class ResumePause extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.musicPlayer!=null)
             MainActivity.musicPlayer.playPause();

        }
    }

    /**
     * Requires app.context to be an Activity, or the cast throws ClassCastException; on Lollipop
     * and later, finishAndRemoveTask also removes the task from recents.
     */
    public static class Close extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.app!=null)
            if (MainActivity.app.context!=null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    ((Activity) (MainActivity.app.context)).finishAndRemoveTask();
                else
                    ((Activity) (MainActivity.app.context)).finish();
            }
            //TODO this method is responsible for close notification click (Not swipe)
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of stacking a
     * new one, and NEW_TASK is needed to start an activity from a receiver's context.
     */
    public static class Open extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
//TODO this method is responsible for player notification click
            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(notificationIntent);
        }
    }

}
