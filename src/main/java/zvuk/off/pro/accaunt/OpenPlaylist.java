/*
 * Loads one playlist's tracks into the shared MainActivity.tracks list and shows them in the grid.
 * The constructor stores the playlist id in a static field, switches the list mode to playlist,
 * resets the current-track index and the track list and disables adding; the background step
 * fetches URLs.sayt/playlist/{id} with account cookies when present; onPostExecute parses each
 * song element and binds a new Tracks adapter.
 */
package zvuk.off.pro.accaunt;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.adapter.Tracks;
import zvuk.off.pro.connection.URLs;
import zvuk.off.pro.enums.TypeList;
import zvuk.off.pro.standart.Loading;
import zvuk.off.pro.struc.item.Track;

public class OpenPlaylist  extends AsyncTask<String, Integer, Document> {
/**
 * Static, so AddRemoveToFromPlaylist can reload whichever playlist was opened last.
 */
public static String id;

    public OpenPlaylist(String id)
    {
    	new Loading(MainActivity.app.context, "");
		OpenPlaylist.id = id;
		MainActivity.works.typeList = TypeList.playlist;
		MainActivity.works.currentTrack = -1;
    	MainActivity.tracks = new ArrayList<Track>();
    	MainActivity.works.enableAdd = false;
    }

    @Override
    protected Document doInBackground(String... params) 
    {
		String url = URLs.sayt + "/playlist/"+id;
		try {
			Connection connect = Jsoup.connect(url).method(Connection.Method.GET);
			if(MainActivity.account != null)
				if(MainActivity.account.cookies != null)
					connect.cookies(MainActivity.account.cookies);
			return connect.get();
		} catch (Exception e) {
		}
		Loading.destroy();
		return null;
    }

    @Override
    protected void onPostExecute(Document doc) 
    {
    	if (doc != null)
    	{
	    	Elements spisok = doc.getElementsByClass("song");
			for (Element val: spisok)
			{
				Track track = new Track();
				Element artist = val.getElementsByClass("song-artist").get(0);
				Element name = val.getElementsByClass("song-name").get(0);
				track.time = val.getElementsByClass("song-time").get(0).text();
				track.artist = artist.text();
				track.name = name.text();
				// The stream URL is URLs.sayt plus the data-url of the song's last child; artist
				// and track ids are the link hrefs with /artist or /song removed, so "/song/123"
				// becomes "/123".
				track.url = URLs.sayt+val.children().last().attr("data-url");
				track.id_artist = artist.child(0).attr("href").replace("/artist", "");
				track.id_track = name.child(0).attr("href").replace("/song", "");
				MainActivity.tracks.add(track);
			}
	    	MainActivity.gridView.setAdapter(new Tracks());
	    	((Tracks)MainActivity.gridView.getAdapter()).notifyDataSetChanged();
    	}
    	Loading.destroy(); 
    	this.cancel(true);
    }
}
