/*
 * Registers a new site account: a GET of /registration for session cookies, then a POST of name,
 * password and login (the email) with those cookies. The reply page is scanned for messages shown
 * as toasts, and the registred flag decides whether LogIn runs with the same email and password
 * or, when restart is set, the registration screen is shown again.
 */
package zvuk.off.pro.accaunt;

import android.os.AsyncTask;
import android.widget.Toast;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.connection.URLs;
import zvuk.off.pro.standart.Loading;

public class Registr  extends AsyncTask<String, Integer, Document> 
{
    private String email;
    private String username;
    private String password;
    /**
     * registred starts false, so a null reply or a page with no success message counts as failure.
     */
    private boolean registred=false, restart=false;

    public Registr(String email, String username, String password)
    {
    	new Loading(MainActivity.app.context, "");
    	this.email = email;
    	this.username = username;
    	this.password = password;
    }

    public Registr(String email, String username, String password, boolean restart)
    {
    	new Loading(MainActivity.app.context, "");
    	this.email = email;
    	this.username = username;
    	this.password = password;
    	this.restart = restart;
    }

    @Override
    protected Document doInBackground(String... arg0) 
    {
    	try 
    	{
	    	Connection.Response cookies = Jsoup.connect(URLs.sayt+"/registration").method(Connection.Method.GET).execute();
			Connection connect = Jsoup.connect(URLs.sayt+"/registration").referrer(URLs.sayt+"/registration");
			connect.data("RegistrationForm[name]", username);
			connect.data("RegistrationForm[password]", password);	
			connect.data("RegistrationForm[login]", email);	
			Connection.Response response = connect.cookies(cookies.cookies()).method(Connection.Method.POST).execute();
			return response.parse();
		} catch (Exception e) {
			MainActivity.account = null;
		}
		return null;
    }

    @Override
    protected void onPostExecute(Document doc) 
    {
    	if(doc != null)
		{
			// Per-field errors inside form-reg are each toasted and clear the flag.
			Element element = doc.getElementById("form-reg");
			if(element != null)
				for (Element val: element.getElementsByClass("form_line"))
				{
					Elements error = val.getElementsByClass("error-mess");
					if(error.size()>0)
					{
						String mess = error.get(0).text();
						Toast.makeText(MainActivity.app.context, mess, Toast.LENGTH_LONG).show();
						registred = false;
					}
				}
			
			// A success-mess element sets the flag, but the page-wide error-mess check after it
			// runs last, so any error on the page overrides success.
			Element element2 = doc.getElementById("success-mess");
			if(element2 != null)
			{
				String mess = element2.text();
				Toast.makeText(MainActivity.app.context, mess, Toast.LENGTH_LONG).show();
				registred = true;
			}
			
			Elements error = doc.getElementsByClass("error-mess");
			if(error.size()>0)
			{
				String mess = error.get(0).text();
				Toast.makeText(MainActivity.app.context, mess, Toast.LENGTH_LONG).show();
				registred = false;
			}
		}
		Loading.destroy();
		// LogIn gets a null username here, so its username comes from the parsed cookie or stays
		// null.
		if(registred)
			new LogIn(email, null, password).execute();
		else 
		{
			if(restart)
				MainActivity.ShowRegistr();
			MainActivity.account = null;
		}
		this.cancel(true);	
    }
}
