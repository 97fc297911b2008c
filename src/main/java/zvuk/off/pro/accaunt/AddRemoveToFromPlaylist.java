/*
 * Adds or removes one track in a playlist by a GET to URLs.sayt/playlist/{type}/song/{track},
 * sending the account cookies and the playlist id as a cookie. A Loading overlay is shown from
 * construction until the result returns; for any type other than "add" the open playlist is then
 * reloaded.
 */
package zvuk.off.pro.accaunt;

import android.os.AsyncTask;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.connection.URLs;
import zvuk.off.pro.standart.Loading;

public class AddRemoveToFromPlaylist  extends AsyncTask<String, Integer, Document> {
	private String id_playlist, id_track, type;

    public AddRemoveToFromPlaylist(String id_playlist, String id_track, String type)
    {
    	new Loading(MainActivity.app.context, "");
    	this.id_playlist = id_playlist;
    	// Slashes are stripped so the id forms a single path segment.
    	this.id_track = id_track.replace("/", "");
    	this.type = type;
    }

    @Override
    protected Document doInBackground(String... params) 
    {
		String url = URLs.sayt+"/playlist/"+type+"/song/"+id_track;
		try {
			Connection connect = Jsoup.connect(url).cookies(MainActivity.account.cookies).method(Connection.Method.GET);
			connect.cookie("playListIsOpen", "0");
			connect.cookie("playlist_id", id_playlist);
			return connect.get();
		} catch (Exception e) {
		}
		Loading.destroy();
		return null;
    }

    @Override
    protected void onPostExecute(Document doc) 
    {
    	Loading.destroy(); 
    	if(!type.equals("add"))
    		new OpenPlaylist(OpenPlaylist.id).execute();
    	this.cancel(true);
    }
}
