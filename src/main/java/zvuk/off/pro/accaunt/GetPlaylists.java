/*
 * Rebuilds MainActivity.account.playlists by fetching the site's front page with the account
 * cookies and reading each playlist entry from its HTML. The background step empties the list and
 * downloads; onPostExecute, on the UI thread, parses and fills it, then hides the Loading overlay
 * opened by the constructor. The create, delete and log-in tasks start it to refresh the list.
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
import zvuk.off.pro.connection.URLs;
import zvuk.off.pro.standart.Loading;
import zvuk.off.pro.struc.item.Playlist;

public class GetPlaylists  extends AsyncTask<String, Integer, Document> 
{
    /**
     * Package-private, so only tasks in this package start it.
     */
    GetPlaylists()
    {
    	new Loading(MainActivity.app.context, "");
    }

    @Override
    protected Document doInBackground(String... params) 
    {
    	// The list is replaced before the request, so a failed fetch leaves account.playlists
    	// empty rather than holding the old entries. With no account there is no list to replace.
    	if(MainActivity.account != null)
    		MainActivity.account.playlists = new ArrayList<Playlist>();
		String url = URLs.sayt;
		try {
			Connection connect = Jsoup.connect(url);
			if(MainActivity.account != null)
				if(MainActivity.account.cookies != null)
					connect.cookies(MainActivity.account.cookies);
			return connect.get();
		} catch (Exception e) {
			return null;
		}
    }

    @Override
    protected void onPostExecute(Document doc) 
    {
    	if (doc != null)
    	{
	    	Elements spisok = doc.getElementsByClass("playlists-list-item");
			for (Element val: spisok)
			{
				if(val.attr("id").equals("playlist-content-nill"))
					continue;
				
				Playlist playlist = new Playlist();
				// The name comes from the "place" attribute of the rename block's first child, the
				// id from the "rel" of the playlist block's last child, and the count from the
				// count block's text.
				playlist.name = val.getElementsByClass("playlist-rename").get(0).child(0).attr("place");
				playlist.id = val.getElementsByClass("playlist").get(0).children().last().attr("rel");
				playlist.count = val.getElementsByClass("playlist-count").get(0).text();
				MainActivity.account.playlists.add(playlist);
			}
    	}
    	Loading.destroy(); 
    	this.cancel(true);
    }
}
