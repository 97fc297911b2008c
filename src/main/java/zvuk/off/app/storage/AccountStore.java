package zvuk.off.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import zvuk.off.pro.struc.Account;

import static zvuk.off.app.MainActivity.appState;

/**
 * Stores what AppState brings back on the next start. The credentials use the program's
 * "accaunt" preferences (the same keys as its Account.Save); the rest goes to this app's own.
 */
public class AccountStore
{
	public static final String APP = "app";
	
	/** Null values remove the keys: save(null, null, null) logs out. */
	public static void save(String email, String username, String password)
	{
		appState.context.getSharedPreferences("accaunt", Context.MODE_PRIVATE).edit()
			.putString("email", email)
			.putString("username", username)
			.putString("password", password)
			.apply();
	}
	
	/** The stored account, or null when no e-mail and password are stored. */
	public static Account load(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("accaunt", Context.MODE_PRIVATE);
		if (sp.getString("email", null) == null || sp.getString("password", null) == null) return null;
		Account account = new Account();
		account.email = sp.getString("email", null);
		account.username = sp.getString("username", null);
		account.password = sp.getString("password", null);
		account.playlists = new ArrayList<>();
		return account;
	}
	
	public static void saveTheme()
	{
		app().putString("colorScheme", appState.colorScheme.name())
			.putString("customTheme", new Gson().toJson(appState.customTheme))
			.apply();
	}
	
	public static void saveSettings()
	{
		app().putString("settings", new Gson().toJson(appState.settings)).apply();
	}
	
	public static void saveLoadImg()
	{
		app().putBoolean("loadImages", appState.loadImages).apply();
	}
	
	private static SharedPreferences.Editor app()
	{
		return appState.context.getSharedPreferences(APP, Context.MODE_PRIVATE).edit();
	}
}
