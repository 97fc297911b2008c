package zvuk.off.app.controller;

import static zvuk.off.app.MainActivity.appState;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import zvuk.off.app.MainActivity;
import zvuk.off.pro.struc.item.Track;

/**
 * The favourite tracks: the ones the program stores ("favorites" preferences, key "json", as its
 * storage.Favorites keeps them), matched by url.
 */
public class TrackPlayer
{
	public static void init()
	{
		String json = appState.context.getSharedPreferences("favorites", Context.MODE_PRIVATE).getString("json", "[]");
		MainActivity.favoriteTracks = new Gson().fromJson(json, new TypeToken<ArrayList<Track>>(){}.getType());
	}
	
	public static void removeTrack(Track track)
	{
		MainActivity.favoriteTracks.removeIf(t -> t.url.equals(track.url));
		appState.context.getSharedPreferences("favorites", Context.MODE_PRIVATE).edit()
			.putString("json", new Gson().toJson(MainActivity.favoriteTracks))
			.apply();
		if (appState.listRefresher != null) appState.listRefresher.refresh();
	}
}
