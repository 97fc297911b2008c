package zvuk.off.app.controller.account;

import static zvuk.off.app.MainActivity.appState;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import org.jsoup.Connection;

import java.util.ArrayList;

import zvuk.off.pro.standart.Loading;
import zvuk.off.pro.struc.item.Playlist;

/**
 * A change to the account's playlists on the site: sends it with the account's cookies, loads the
 * playlists again and shows the account screen anew.
 */
abstract class PlaylistTask extends AsyncTask<String, Integer, ArrayList<Playlist>>
{
	private final Activity activity;
	
	PlaylistTask(Context context, Activity activity)
	{
		new Loading(context, "");
		this.activity = activity;
	}
	
	abstract Connection request();
	
	@Override
	protected ArrayList<Playlist> doInBackground(String... strings)
	{
		try
		{
			request().cookies(appState.account.cookies).execute();
			return LoginTask.playlists(appState.account.cookies);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(ArrayList<Playlist> playlists)
	{
		Loading.destroy();
		if (playlists == null) return;
		appState.account.playlists = playlists;
		activity.recreate();
	}
}
