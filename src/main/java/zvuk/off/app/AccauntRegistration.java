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

import h.a.c_2;
import h.a.i.g_2;
import h.a.i.i;

import java.util.ArrayList;

import zvuk.off.app.i.ApiUrls;
import zvuk.off.app.i.l.LoginTask;
import zvuk.off.app.m.AccountStore;
import zvuk.off.app.m.LoadingDialog;

public class AccauntRegistration extends AppCompatActivity
{
	String email, username, password;
	
	Activity activity;
	EditText emailField, passwordField, usernameField;
	RelativeLayout backgroundLayout;
	
	Context context;
	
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
	
	class RegistrationTask extends AsyncTask<String, Integer, g_2>
	{
		boolean succeeded = false;
		
		RegistrationTask()
		{
			new LoadingDialog(context, context.getString(R.string.registering));
		}
		
		@Override
		protected g_2 doInBackground(String... strings)
		{
			try
			{
				h.a.a_2 con = c_2.a(ApiUrls.baseUrl + "/registration");
				con.a(h.a.a_2.c_2.GET);
				h.a.a_2.a_3 res = con.n();
				
				h.a.a_2 con2 = c_2.a(ApiUrls.baseUrl + "/registration");
				con2.a(ApiUrls.baseUrl + "/registration");
				con2.a("RegistrationForm[name]", username);
				con2.a("RegistrationForm[password]", password);
				con2.a("RegistrationForm[login]", email);
				con2.a(res.b());
				con2.a(h.a.a_2.c_2.POST);
				
				h.a.a_2.a_3 resp = con2.n();
				return resp.j();
			}
			catch (Exception e)
			{
				appState.account = null;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(g_2 doc)
		{
			if (doc != null)
			{
				i form = doc.f("form-reg");
				if (form != null)
				{
					ArrayList<i> lines = form.g("form_line");
					
					for (i e : lines)
					{
						ArrayList<i> problems = e.g("error-mess");
						if (problems.size() > 0)
						{
							String message = problems.get(0).I();
							Toast t = Toast.makeText(appState.context, message, Toast.LENGTH_LONG);
							t.show();
							succeeded = false;
						}
					}
				}
				
				i succ = doc.f("success-mess");
				if (succ != null)
				{
					Toast t = Toast.makeText(context, succ.I(), Toast.LENGTH_LONG);
					t.show();
					succeeded = true;
				}
				
				ArrayList<i> problem = doc.g("error-mess");
				if (problem.size() > 0)
				{
					Toast t = Toast.makeText(context, problem.get(0).I(), Toast.LENGTH_LONG);
					t.show();
					succeeded = false;
				}
			}
			
			LoadingDialog.dismiss();
			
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
