/*
 * Supplies PlaylistTask with a GET to the site's delete address, with the id as the last path
 * segment; the base class sends it with the account cookies and reloads the playlists.
 */
package zvuk.off.app.controller.account;

import android.app.Activity;
import android.content.Context;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import zvuk.off.app.controller.ApiUrls;

/** Deletes the playlist with that id. */
public class PlaylistDeleteTask extends PlaylistTask
{
	private final String id;
	
	public PlaylistDeleteTask(String id, Context context, Activity activity)
	{
		super(context, activity);
		this.id = id;
	}
	
	@Override
	Connection request()
	{
		return Jsoup.connect(ApiUrls.baseUrl + "/playlist/delete/" + id).method(Connection.Method.GET);
	}
}
