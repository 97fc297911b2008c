/*
 * Stores the login email, username and password in the "accaunt" SharedPreferences file and
 * restores the session from them. Load starts a LogIn task when the stored email and password are
 * both present; otherwise it clears MainActivity.account. LogOut writes nulls for the three
 * values, which SharedPreferences treats as removing the keys, so the next Load finds nothing and
 * stays logged out.
 */
package zvuk.off.pro.struc;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.accaunt.LogIn;
import zvuk.off.pro.struc.item.Playlist;

public class Account {

    @SerializedName("email")
    public String email;
    @SerializedName("username")
    public String username;
    @SerializedName("password")
    public String password;

    /**
     * Playlists are kept in two forms, as raw strings and as parsed Playlist objects.
     */
    @SerializedName("playlistsString")
    public String[] playlistsString;

    @SerializedName("playlists")
    public ArrayList<Playlist> playlists;

    @SerializedName("cookies")
    public Map<String, String> cookies;

    public static void Save(String email, String username, String password) {
        SharedPreferences sharedPreferences = MainActivity.app.context.getSharedPreferences("accaunt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.putString("email", email);
        editor.apply();
    }

    /**
     * Username may be null here; only email and password decide whether LogIn runs, and it runs
     * asynchronously.
     */
    public static void Load() {
        SharedPreferences sharedPreferences = MainActivity.app.context.getSharedPreferences("accaunt", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("username", null);
        String password = sharedPreferences.getString("password", null);
        String email = sharedPreferences.getString("email", null);
        if (email != null && password != null)
            new LogIn(email, username, password).execute();
        else
            MainActivity.account = null;
    }

    public static void LogOut() {
        Save(null, null, null);
        MainActivity.account = null;
    }
}
