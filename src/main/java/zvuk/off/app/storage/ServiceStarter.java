package zvuk.off.app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import zvuk.off.app.R;
import zvuk.off.app.services.MusicService;
import zvuk.off.pro.notification.NotificationWork;

/**
 * Starts MusicService in the foreground: the channel its notification is posted on, then the
 * notification views, which must exist before the service is created.
 */
public class ServiceStarter
{
	public static final String START = "com.nkdroid.alertdialog.action.startforeground";
	
	public ServiceStarter(Context context, Activity activity)
	{
		NotificationWork.CreateChanel(context);
		if (MusicService.notificationViews == null)
			MusicService.notificationViews = new RemoteViews(context.getPackageName(), R.layout.notification);
		context.startService(new Intent(context, MusicService.class).setAction(START));
	}
}
