/*
 * Sets a TextView from an HTML string, using the compact parsing mode on Android N and later. A
 * null value leaves the view's current text unchanged.
 */
package zvuk.off.pro.builder;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

public class SetText {

    public SetText(TextView textView, String value){
        if(value == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)         textView.setText(Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT));
        else                                                        textView.setText(Html.fromHtml(value));
    }

}
