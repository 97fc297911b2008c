/*
 * Allows network and disk calls on the constructing thread by installing a permit-all StrictMode
 * thread policy.
 */
package zvuk.off.pro.standart;

import android.os.StrictMode;

public class EnableMultiThread {
    public EnableMultiThread() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
}
