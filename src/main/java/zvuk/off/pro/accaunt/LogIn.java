/*
 * Signs in with two requests: a GET of /login for session cookies, then a POST of the email and
 * password form with those cookies and the login page as referrer. On the UI thread, if the reply
 * cookies' text contains zvAuth=2, a new Account is filled, saved through Account.Save and
 * GetPlaylists is started; otherwise the account is cleared.
 */
package zvuk.off.pro.accaunt;

import android.os.AsyncTask;

import java.net.URLDecoder;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.connection.URLs;
import zvuk.off.pro.standart.Loading;
import zvuk.off.pro.struc.Account;

public class LogIn  extends AsyncTask<String, Integer, Connection.Response> 
{
    private String email;
    private String username;
    private String password;
    /**
     * When true, a rejected sign-in reopens the authorization screen.
     */
    private boolean restart=false;
    public LogIn(String email, String username, String password)
    {
    	new Loading(MainActivity.app.context, "");
    	this.email = email;
    	this.password = password;
    	this.username = username;
    }
    public LogIn(String email, String username, String password, boolean restart)
    {
    	new Loading(MainActivity.app.context, "");
    	this.email = email;
    	this.password = password;
    	this.username = username;
    	this.restart = restart;
    }

    @Override
    protected Connection.Response doInBackground(String... arg0) 
    {
		try {
			Connection.Response cookies = Jsoup.connect(URLs.sayt+"/login").method(Connection.Method.GET).execute();
			Connection connect = Jsoup.connect(URLs.sayt+"/login").referrer(URLs.sayt+"/login");
			// The email, not the username, is sent as the login name.
			connect.data("LoginForm[username]", email);
			connect.data("LoginForm[password]", password);	
			return connect.cookies(cookies.cookies()).method(Connection.Method.POST).execute();
		} catch (Exception e) {
			MainActivity.account = null; 
			return null;
		}
    }

    @Override
    protected void onPostExecute(Connection.Response doc) 
    {
    	if(doc != null)
		{
    		String cook = doc.cookies().toString(); 
			if (cook.contains("zvAuth=2"))
			{
				MainActivity.account = new Account();
				// The username is cut from the URL-decoded cookie text: from the first "{" of its
				// second comma-separated piece up to that piece's last character, then the fourth
				// ";" field after its first quote, minus its last character; any exception falls
				// back to the username passed in.
				try{
				String cookie = URLDecoder.decode(cook, "UTF-8");
					String tmpFullName = cookie.split(",")[1].substring(cookie.split(",")[1].indexOf("{"), cookie.split(",")[1].length()-1);
					MainActivity.account.username = tmpFullName.split(";")[3].substring(tmpFullName.split(";")[3].indexOf("\"")+1, tmpFullName.split(";")[3].length()-1);
				}
				catch(Exception e){ MainActivity.account.username = username; }
				MainActivity.account.email = email;
				MainActivity.account.password = password;
				MainActivity.account.cookies = doc.cookies();
				Account.Save(MainActivity.account.email, MainActivity.account.username, MainActivity.account.password);
				new GetPlaylists().execute();
			}
			else 
			{
				if(restart)
					MainActivity.ShowAuth();
				MainActivity.account = null;
			}
		}
		Loading.destroy();
		this.cancel(true);	
    }
}
