/*
 * Creates a playlist with the caller's name through a POST to URLs.sayt/playlist/create, attaching
 * account cookies when an account with cookies exists. A Loading overlay spans construction to
 * completion, after which GetPlaylists refetches the list.
 */
package zvuk.off.pro.accaunt;

import android.os.AsyncTask;
import android.util.Log;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.connection.URLs;
import zvuk.off.pro.standart.Loading;

public class CreatePlaylist  extends AsyncTask<String, Integer, Document> 
{
	private String name;
	public CreatePlaylist(String name)
	{
    	new Loading(MainActivity.app.context, "");
		this.name = name;
	}

    @Override
    protected Document doInBackground(String... params) 
    {
		try {
			Connection connect = Jsoup.connect(URLs.sayt+"/playlist/create").data("name", name).method(Connection.Method.POST);
			if(MainActivity.account != null)
				if(MainActivity.account.cookies != null)
					connect.cookies(MainActivity.account.cookies);
			connect.execute();
		} catch (Exception e) {
			// Failures are only logged and null is always returned, so onPostExecute runs the same
			// refresh either way.
			Log.e("z1fm_createPlaylist", e.toString());
		}
		return null;
    }

    @Override
    protected void onPostExecute(Document result) 
    {
    	Loading.destroy(); 
    	new GetPlaylists().execute();
    	this.cancel(true);
    }
}
