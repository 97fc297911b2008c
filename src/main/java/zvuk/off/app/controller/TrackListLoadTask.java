/*
 * Shows a loading indicator in the constructor, fetches and parses the page off the main thread,
 * then on the main thread replaces or extends the shared list and binds it to the list page again.
 * Subclasses change which elements count as rows (songs) and how one row becomes a Track (parse).
 * Any failure while loading or parsing gives null, and the list on screen stays as it was.
 */
package zvuk.off.app.controller;

import static zvuk.off.app.MainActivity.appState;
import static zvuk.off.app.MainActivity.mainLayout;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

import zvuk.off.app.MainActivity;
import zvuk.off.app.adapter.TrackListAdapter;
import zvuk.off.pro.standart.Loading;
import zvuk.off.pro.struc.item.Track;

/**
 * Loads the list page at appState.listUrl (or the address given to execute) from the site into
 * MainActivity.currentTracks and shows it on the list page. With add, the rows are appended.
 */
public class TrackListLoadTask extends AsyncTask<String, Integer, ArrayList<Track>>
{
	private final Context context;
	private final boolean add;
	
	public TrackListLoadTask(Context context, boolean add)
	{
		new Loading(context, "");
		this.context = context;
		this.add = add;
	}
	
	@Override
	protected ArrayList<Track> doInBackground(String... urls)
	{
		try
		{
			// The first argument to execute wins; with none, appState.listUrl is loaded.
			Connection connection = Jsoup.connect(urls.length > 0 ? urls[0] : appState.listUrl);
			// Requests carry the account's cookies only when an account with cookies exists.
			if (appState.account != null && appState.account.cookies != null) connection.cookies(appState.account.cookies);
			ArrayList<Track> tracks = new ArrayList<>();
			for (Element song : connection.get().select(songs())) tracks.add(parse(song));
			return tracks;
		}
		catch (Exception e)
		{
			// Any exception, from the network or from parsing, ends as null; onPostExecute then
			// only closes the indicator.
			return null;
		}
	}
	
	/** The rows of a list page, as the program's GetList reads them. */
	protected String songs()
	{
		return ".song.song-xl[data-play]";
	}
	
	protected Track parse(Element song)
	{
		Track track = new Track();
		track.name = song.select(".song-name").text().trim();
		track.artist = song.select(".song-artist").text();
		track.time = song.select(".song-time").text().trim();
		// Each href with its prefix cut, so "/song/123" becomes "/123".
		track.id_track = song.select(".song-name a").attr("href").replace("/song", "");
		track.id_artist = song.select(".song-artist a").attr("href").replace("/artist", "");
		Element image = song.selectFirst(".song-img [data-original]");
		// The icon path is relative to the site and joined to baseUrl; without a data-original
		// element the track keeps no icon.
		if (image != null) track.icon = ApiUrls.baseUrl + image.attr("data-original");
		// The row's data-play value after /download/ gives the address the player opens.
		track.url = ApiUrls.baseUrl + "/download/" + song.attr("data-play");
		return track;
	}
	
	@Override
	protected void onPostExecute(ArrayList<Track> tracks)
	{
		// Closed first, so the indicator goes away even when the load failed.
		Loading.destroy();
		if (tracks == null) return;
		// Rows are appended only to an existing list that is not the favourites; otherwise the new
		// list replaces currentTracks, so a load never grows the favourites.
		if (add && MainActivity.currentTracks != null && MainActivity.currentTracks != MainActivity.favoriteTracks) MainActivity.currentTracks.addAll(tracks);
		else MainActivity.currentTracks = tracks;
		mainLayout.panelOpenPlayer.actionLayout.setVisibility(View.GONE);
		// A new adapter rebuilds every row, and item 1 (the list page) is brought into view.
		mainLayout.pageList.trackList.setAdapter(new TrackListAdapter(context));
		mainLayout.viewPager.setCurrentItem(1);
	}
}
