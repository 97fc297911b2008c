/*
 * Turns a text value into a platform intent and starts it at once from the constructor. An email
 * address opens a chooser for sending mail, a phone number opens the dialer, and an address that
 * looks like a web address opens a viewer. The checks run in that order, so a value matching
 * several patterns takes the first; a value matching none starts nothing.
 */
package zvuk.off.pro.builder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntentByValue {
    Context context;

    public IntentByValue(Context context, String value) {
        this.context = context;

        Intent intent = null;
        if(isEmail(value)){
            // The address goes in as a mailto URI with a fixed subject extra and is wrapped in a
            // chooser so the user picks the mail app.
            intent=new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", value, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "EXTRA_SUBJECT");
            intent = Intent.createChooser(intent, "Send email...");
        }
        else if(isPhone(value))      intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", value, null));
        else if(isURL(value)){
            intent = new Intent(Intent.ACTION_VIEW);
            // A value without a scheme is opened as an http address.
            intent.setData(Uri.parse(value.contains("://") ? value : "http://" + value));
        }

        if(intent != null)          context.startActivity(intent);
    }

    //**********************************************************************************************
    // проверка на URL
    //**********************************************************************************************
    public boolean isURL (String s) {
        String pattern= "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
        Pattern patt = Pattern.compile(pattern);
        Matcher matcher = patt.matcher(s);
        return matcher.find();
    }
    //**********************************************************************************************
    // проверка на Email
    //**********************************************************************************************
    public static boolean isEmail(String email)
    {  return  Patterns.EMAIL_ADDRESS.matcher(email).matches(); }
    //**********************************************************************************************
    // проверка на телефон
    //**********************************************************************************************
    public static boolean isPhone(String phone)
    {  return  Patterns.PHONE.matcher(phone).matches(); }
}
