/*
 * Holds the intent action strings and the foreground notification id in nested interfaces, whose
 * fields are implicitly public static final; NotificationWork sends these actions and NotifyPlayer
 * matches them.
 */
package zvuk.off.pro.notification;

public class Constants {
    public interface ACTION {
        String MAIN_ACTION = "com.nkdroid.alertdialog.action.main";
        String STARTFOREGROUND_ACTION = "com.nkdroid.alertdialog.action.startforeground";
        String STOPFOREGROUND_ACTION = "com.nkdroid.alertdialog.action.stopforeground";
    }

    public interface NOTIFICATION_ID {
        int FOREGROUND_SERVICE = 101;
    }
}
