package zvuk.off.app.model.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;

import com.google.gson.Gson;

import zvuk.off.app.MainActivity;
import zvuk.off.app.controller.AdsController;
import zvuk.off.app.controller.account.LoginTask;
import zvuk.off.app.storage.AccountStore;
import zvuk.off.app.services.PhoneEvent;
import zvuk.off.app.storage.ThemeRegistry;
import zvuk.off.pro.struc.Account;

/**
 * What the app keeps while it runs (MainActivity.appState). The constructor brings back what
 * AccountStore saved: account, settings, image loading, scheme and custom theme.
 */
public class AppState
{
	public Context context;
	public Account account;
	public AdsController adsController;
	public ListRefresher listRefresher;
	public String listUrl;
	public int selectedPlaylistId = -1;
	public PhoneEvent phoneEvent;
	public ColorScheme colorScheme = ColorScheme.STANDART;
	public Settings settings = new Settings();
	public boolean loadImages = true;
	public Theme customTheme;
	
	public AppState(Context context, Activity activity)
	{
		this.context = context;
		Gson gson = new Gson();
		SharedPreferences sp = context.getSharedPreferences(AccountStore.APP, Context.MODE_PRIVATE);
		
		if (sp.contains("settings")) settings = gson.fromJson(sp.getString("settings", null), Settings.class);
		loadImages = sp.getBoolean("loadImages", true);
		colorScheme = ColorScheme.valueOf(sp.getString("colorScheme", ColorScheme.STANDART.name()));
		// Until a custom theme is saved it starts as a copy of the standard one.
		String custom = sp.getString("customTheme", gson.toJson(ThemeRegistry.themes.get(ColorScheme.STANDART)));
		customTheme = gson.fromJson(custom, Theme.class);
		account = AccountStore.load(context);
		
		listRefresher = () ->
		{
			if (MainActivity.mainLayout == null || MainActivity.mainLayout.pageList.trackList == null) return;
			BaseAdapter adapter = (BaseAdapter) MainActivity.mainLayout.pageList.trackList.getAdapter();
			if (adapter != null) adapter.notifyDataSetChanged();
		};
		
		// The phone events read MainActivity.appState.settings as soon as they register (the call
		// state comes at once), so this state is handed over first.
		MainActivity.appState = this;
		phoneEvent = new PhoneEvent(context);
		// The stored account logs in again for its cookies and playlists.
		if (account != null) new LoginTask(account.email, account.password, null).execute();
	}
	
	/** Redraws the list on screen. */
	public interface ListRefresher
	{
		void refresh();
	}
	
	/** The playback toggles of the Settings screen. */
	public static class Settings
	{
		public boolean pauseOnHeadDisconnect = true;
		public boolean playOnHeadConnect = false;
		public boolean pauseOnCallInputOutput = true;
		public boolean playOnCallFinish = false;
		public boolean pauseOnAllAudioStart = true;
		public boolean playOnAllAudioFinish = true;
		public boolean playPauseOnOneClickGarniture = true;
		public boolean nextOnTwoClickGarniture = true;
	}
}
