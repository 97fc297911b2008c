/*
 * Supplies PlaylistTask with a POST to the site's create address, carrying the name as form field
 * "name"; the base class adds the cookies, sends it and reloads the playlists.
 */
package zvuk.off.app.controller.account;

import android.app.Activity;
import android.content.Context;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import zvuk.off.app.controller.ApiUrls;

/** Creates a playlist of that name. */
public class PlaylistCreateTask extends PlaylistTask
{
	private final String name;
	
	public PlaylistCreateTask(String name, Context context, Activity activity)
	{
		super(context, activity);
		this.name = name;
	}
	
	@Override
	Connection request()
	{
		return Jsoup.connect(ApiUrls.baseUrl + "/playlist/create").data("name", name).method(Connection.Method.POST);
	}
}
