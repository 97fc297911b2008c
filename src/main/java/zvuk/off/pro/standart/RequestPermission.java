/*
 * Asks the user at startup for storage and network permissions, and on Android P and later checks
 * the foreground-service one too. The permission list is chosen by SDK level; each permission is
 * then checked on its own, and every one found not granted triggers a request for the whole list
 * under its own request code, from 111 to 555. One construction can therefore fire several
 * requests, and the code passed back with each result tells which check raised it.
 */
package zvuk.off.pro.standart;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class RequestPermission {

    public RequestPermission(Context context , Activity activity) {
        String[] permissions1;
        // READ_EXTERNAL_STORAGE exists from Jelly Bean (API 16), so it joins the list only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            permissions1 = new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions1 = new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // Only WRITE_EXTERNAL_STORAGE decides this check, but when it is missing the whole list is
        // requested, under code 111.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
            ActivityCompat.requestPermissions(activity, permissions1, 111);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                ActivityCompat.requestPermissions(activity, permissions1, 222);
            }
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED){
            ActivityCompat.requestPermissions(activity, permissions1, 333);
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED){
            ActivityCompat.requestPermissions(activity, permissions1, 444);
        }
        // FOREGROUND_SERVICE exists from P (API 28), so it is checked only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE) == PackageManager.PERMISSION_DENIED){
                ActivityCompat.requestPermissions(activity, permissions1, 555);
            }
        }
    }

}
