package zvuk.off.app.controller.account;

import static zvuk.off.app.MainActivity.appState;

import android.app.Activity;
import android.os.AsyncTask;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zvuk.off.app.controller.ApiUrls;
import zvuk.off.app.storage.AccountStore;
import zvuk.off.pro.standart.Loading;
import zvuk.off.pro.struc.Account;
import zvuk.off.pro.struc.item.Playlist;

/**
 * Logs in on the site as the program's LogIn does (the site's cookie zvAuth=2 tells success),
 * loads the account's playlists, saves the credentials and closes the screen that asked. A
 * refused login clears the account; a site that can't be reached leaves it as it was.
 */
public class LoginTask extends AsyncTask<String, Integer, Account>
{
	private final String email, password;
	private final Activity activity;
	private boolean refused;
	
	public LoginTask(String email, String password, Activity activity)
	{
		if (activity != null) new Loading(activity, "");
		this.email = email;
		this.password = password;
		this.activity = activity;
	}
	
	@Override
	protected Account doInBackground(String... strings)
	{
		try
		{
			String url = ApiUrls.baseUrl + "/login";
			Connection.Response page = Jsoup.connect(url).method(Connection.Method.GET).execute();
			Connection.Response response = Jsoup.connect(url).referrer(url)
				.data("LoginForm[username]", email)
				.data("LoginForm[password]", password)
				.cookies(page.cookies()).method(Connection.Method.POST).execute();
			Map<String, String> cookies = new HashMap<>(page.cookies());
			cookies.putAll(response.cookies());
			refused = !"2".equals(cookies.get("zvAuth"));
			if (refused) return null;
			
			Account account = new Account();
			account.email = email;
			account.password = password;
			account.cookies = cookies;
			account.playlists = playlists(cookies);
			return account;
		}
		catch (IOException e)
		{
			return null;
		}
	}
	
	/** The account's playlists as the site's main page lists them (read as GetPlaylists does). */
	static ArrayList<Playlist> playlists(Map<String, String> cookies) throws IOException
	{
		ArrayList<Playlist> playlists = new ArrayList<>();
		for (Element item : Jsoup.connect(ApiUrls.baseUrl + "/").cookies(cookies).get().select(".playlists-list-item"))
		{
			if (item.id().equals("playlist-content-nill")) continue;
			Playlist playlist = new Playlist();
			playlist.name = item.select(".playlist-rename [place]").attr("place");
			playlist.id = item.selectFirst(".playlist").children().last().attr("rel");
			playlist.count = item.select(".playlist-count").text();
			playlists.add(playlist);
		}
		return playlists;
	}
	
	@Override
	protected void onPostExecute(Account account)
	{
		if (activity != null) Loading.destroy();
		if (account != null)
		{
			// The site gives no name at login: the one stored with this e-mail is kept.
			Account stored = AccountStore.load(appState.context);
			if (stored != null && email.equals(stored.email)) account.username = stored.username;
			AccountStore.save(email, account.username, password);
			appState.account = account;
			if (activity != null) activity.finish();
		}
		else if (refused) appState.account = null;
	}
}
