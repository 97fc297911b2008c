/*
 * Static helper that owns the player notification channel and starts or stops the NotifyPlayer
 * service. CreateChanel must run first: it stores the context that the other methods use, and on
 * Android O and later it registers the low-importance "zvuk.off.app" channel that NotifyPlayer
 * builds its notification on. StartService reuses one cached intent. StopService sends the stop
 * action through that intent, drops it and deletes the channel.
 */
package zvuk.off.pro.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationWork {

    private static Context context;
    private static NotificationManager notificationManager;
    private static Intent intentService;

    /**
     * Needs CreateChanel to have stored a context first; with a null context, building the intent
     * or calling startService throws.
     */
    public static void StartService() {
        if (intentService==null)
            intentService = new Intent(context, NotifyPlayer.class);

        intentService.setAction(Constants.ACTION.STARTFOREGROUND_ACTION);
        context.startService(intentService);
    }

    public static void StopService() {
        // The stop action goes through startService so that NotifyPlayer's onStartCommand receives
        // it and stops itself; without a cached intent, no service was started here.
        if (intentService!=null) {
            intentService.setAction(Constants.ACTION.STOPFOREGROUND_ACTION);
            context.startService(intentService);
        }
        // Clearing the cache makes the next StartService build a fresh intent.
        intentService=null;
        DestroyChanel();
    }


    /**
     * Deletes the channel only where channels exist and only after CreateChanel has fetched the
     * manager.
     */
    private static void DestroyChanel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager!=null)
                notificationManager.deleteNotificationChannel("zvuk.off.app");
        }
    }



    public static void CreateChanel(Context context) {
        NotificationWork.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name="chiba_channel";
            String description="chiba_channel_descr";
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel mChannel = new NotificationChannel("zvuk.off.app", name, importance);
            mChannel.setDescription(description);

             notificationManager = NotificationWork.context.getSystemService(NotificationManager.class);
            if (notificationManager!=null)
                notificationManager.createNotificationChannel(mChannel);
        }
    }


}
