/*
 * Registration screen. Once email, username and password are all non-empty, it copies them into
 * the activity's string fields and runs RegistrationTask, which reads them from there. The task
 * fetches the registration page for its cookies, posts the form in that session, and scans the
 * returned HTML for error and success messages. On success the credentials are saved and LoginTask
 * logs in with them; otherwise appState.account is cleared.
 */
package zvuk.off.app;

import static zvuk.off.app.MainActivity.appState;
import static zvuk.off.app.MainActivity.mainLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

import zvuk.off.app.controller.ApiUrls;
import zvuk.off.app.controller.account.LoginTask;
import zvuk.off.app.storage.AccountStore;
import zvuk.off.pro.standart.Loading;

public class AccauntRegistration extends AppCompatActivity
{
	String email, username, password;
	
	Activity activity;
	EditText emailField, passwordField, usernameField;
	RelativeLayout backgroundLayout;
	
	Context context;
	
	/**
	 * Checks the fields in the order email, username, password and returns at the first empty one,
	 * without any feedback.
	 */
	public void OnClickRegistr(View view)
	{
		if (emailField.getText().length() < 1) return;
		email = emailField.getText().toString();
		
		if (usernameField.getText().length() < 1) return;
		username = usernameField.getText().toString();
		
		if (passwordField.getText().length() < 1) return;
		password = passwordField.getText().toString();
		
		new RegistrationTask().execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accaunt_registration);
		
		context = this;
		activity = this;
		
		backgroundLayout = findViewById(R.id.background);
		backgroundLayout.setBackgroundColor(Color.parseColor(mainLayout.panelPlayerControlColors.fullBackground));
		
		usernameField = findViewById(R.id.username);
		emailField = findViewById(R.id.email);
		passwordField = findViewById(R.id.password);
	}
	
	class RegistrationTask extends AsyncTask<String, Integer, Document>
	{
		boolean succeeded = false;
		
		/**
		 * The loading overlay appears as soon as the task is constructed, and Loading.destroy
		 * removes it in onPostExecute.
		 */
		RegistrationTask()
		{
			new Loading(context, context.getString(R.string.registering));
		}
		
		@Override
		protected Document doInBackground(String... strings)
		{
			try
			{
				// The first GET only collects session cookies. The POST below sends those cookies
				// with the referrer set to the same page, so the form is submitted within that
				// session.
				Connection con = Jsoup.connect(ApiUrls.baseUrl + "/registration");
				con.method(Connection.Method.GET);
				Connection.Response res = con.execute();
				
				Connection con2 = Jsoup.connect(ApiUrls.baseUrl + "/registration");
				con2.referrer(ApiUrls.baseUrl + "/registration");
				con2.data("RegistrationForm[name]", username);
				con2.data("RegistrationForm[password]", password);
				con2.data("RegistrationForm[login]", email);
				con2.cookies(res.cookies());
				con2.method(Connection.Method.POST);
				
				return con2.execute().parse();
			}
			catch (Exception e)
			{
				// Any network or parse failure returns null, which onPostExecute treats as not
				// succeeded.
				appState.account = null;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Document doc)
		{
			// The order of checks decides the result. Field errors set succeeded false, a
			// success-mess id sets it true, and then any error-mess element anywhere in the page
			// sets it false again, so an error wins. For example, a page with both success-mess
			// and one error-mess ends with succeeded false.
			if (doc != null)
			{
				Element form = doc.getElementById("form-reg");
				if (form != null)
				{
					ArrayList<Element> lines = form.getElementsByClass("form_line");
					
					for (Element e : lines)
					{
						ArrayList<Element> problems = e.getElementsByClass("error-mess");
						if (problems.size() > 0)
						{
							Toast.makeText(appState.context, problems.get(0).text(), Toast.LENGTH_LONG).show();
							succeeded = false;
						}
					}
				}
				
				Element succ = doc.getElementById("success-mess");
				if (succ != null)
				{
					Toast.makeText(context, succ.text(), Toast.LENGTH_LONG).show();
					succeeded = true;
				}
				
				ArrayList<Element> problem = doc.getElementsByClass("error-mess");
				if (problem.size() > 0)
				{
					Toast.makeText(context, problem.get(0).text(), Toast.LENGTH_LONG).show();
					succeeded = false;
				}
			}
			
			Loading.destroy();
			
			if (succeeded)
			{
				AccountStore.save(email, username, password);
				
				new LoginTask(email, password, activity).execute();
			}
			else appState.account = null;
			
			cancel(true);
		}
	}
}
