/*
 * Password-recovery screen. A tap checks the email against Android's email pattern, shows a
 * loading overlay and runs RestoreTask. The task GETs the login page for cookies, posts the
 * recovery form in that session and parses the reply. Field errors are shown as toasts; a success
 * message is shown as a toast and closes the screen.
 */
package zvuk.off.app;

import static zvuk.off.app.MainActivity.appState;
import static zvuk.off.app.MainActivity.mainLayout;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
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
import zvuk.off.pro.standart.Loading;

public class AccauntRestore extends AppCompatActivity
{
	
	/**
	 * Holds this screen so that the inner task can finish it on success.
	 */
	Activity activity;
	EditText emailField;
	RelativeLayout backgroundLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accaunt_restore);
		
		activity = this;
		
		emailField = findViewById(R.id.email);
		backgroundLayout = findViewById(R.id.background);
		backgroundLayout.setBackgroundColor(Color.parseColor(mainLayout.panelPlayerControlColors.fullBackground));
	}
	
	public void OnClickRestore(View view)
	{
		final String email = emailField.getText().toString();
		// Input that doesn't match Patterns.EMAIL_ADDRESS, empty input included, does nothing: no
		// overlay and no message.
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) return;
		
		// The overlay is shown here rather than in the task, and onPostExecute removes it whatever
		// the outcome.
		new Loading(this, getString(R.string.account_recovery));
		
		new RestoreTask().execute();
	}
	
	class RestoreTask extends AsyncTask<String, Integer, Document>
	{
		@Override
		protected Document doInBackground(String... strings)
		{
			try
			{
				Connection con = Jsoup.connect(ApiUrls.baseUrl + "/login");
				con.method(Connection.Method.GET);
				Connection.Response res = con.execute();
				
				Connection con2 = Jsoup.connect(ApiUrls.baseUrl + "/login");
				con2.referrer(ApiUrls.baseUrl + "/login");
				con2.data("LostPaswordForm[login]", emailField.getText().toString());
				con2.cookies(res.cookies());
				con2.method(Connection.Method.POST);
				
				return con2.execute().parse();
			}
			catch (Exception e)
			{
				// A failed request yields null. onPostExecute then only removes the overlay and
				// shows no message.
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(Document doc)
		{
			if (doc != null)
			{
				boolean succ = true;
				
				Element form = doc.getElementById("fp_form");
				if (form != null)
				{
					ArrayList<Element> lines = form.getElementsByClass("form_line");
					for (Element e : lines)
					{
						ArrayList<Element> problems = e.getElementsByClass("error-mess");
						if (problems.size() > 0)
						{
							Toast.makeText(appState.context, problems.get(0).text(), Toast.LENGTH_LONG).show();
							succ = false;
						}
					}
				}
				
				// A success message is looked for only when no form line had an error. Without a
				// success-mess element, nothing is shown and the screen stays open.
				if (succ)
				{
					ArrayList<Element> successes = doc.getElementsByClass("success-mess");
					if (successes.size() > 0)
					{
						Toast.makeText(appState.context, successes.get(0).text(), Toast.LENGTH_LONG).show();
						
						if (activity != null) activity.finish();
					}
				}
			}
			
			Loading.destroy();
			
			cancel(true);
		}
	}
}
