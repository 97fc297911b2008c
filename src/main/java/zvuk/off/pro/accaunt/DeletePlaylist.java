/*
 * Deletes the playlist with the given id by a GET to URLs.sayt/playlist/delete/{id}, attaching
 * account cookies when present, then hides the Loading overlay and refetches the playlist list
 * through GetPlaylists.
 */
package zvuk.off.pro.accaunt;

import android.os.AsyncTask;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.connection.URLs;
import zvuk.off.pro.standart.Loading;

public class DeletePlaylist  extends AsyncTask<String, Integer, Document> 
{
	private String id;
	public DeletePlaylist(String id)
	{
    	new Loading(MainActivity.app.context, "");
		this.id = id;
	}

    @Override
    protected Document doInBackground(String... params) 
    {
		try {
			Connection connect = Jsoup.connect(URLs.sayt+"/playlist/delete/"+id).method(Connection.Method.GET);
			if(MainActivity.account != null)
				if(MainActivity.account.cookies != null)
					connect.cookies(MainActivity.account.cookies);
			connect.execute();
		} catch (Exception e) {
		}
		// Errors are swallowed and null is always returned, so the list refresh runs even when the
		// delete failed.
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
