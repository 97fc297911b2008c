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

import h.a.c_2;
import h.a.i.g_2;
import h.a.i.i;

import java.util.ArrayList;

import zvuk.off.app.i.ApiUrls;
import zvuk.off.app.m.LoadingDialog;

public class AccauntRestore extends AppCompatActivity
{
	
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
		boolean validity = Patterns.EMAIL_ADDRESS.matcher(email).matches();
		if (!validity) return;
		
		new LoadingDialog(this, getString(R.string.account_recovery));
		
		new RestoreTask().execute();
	}
	
	class RestoreTask extends AsyncTask<String, Integer, g_2>
	{
		@Override
		protected g_2 doInBackground(String... strings)
		{
			try
			{
				h.a.a_2 con = c_2.a(ApiUrls.baseUrl + "/login");
				con.a(h.a.a_2.c_2.GET);
				h.a.a_2.a_3 res = con.n();
				
				h.a.a_2 con2 = c_2.a(ApiUrls.baseUrl + "/login");
				con2.a(ApiUrls.baseUrl + "/login");
				con2.a("LostPaswordForm[login]", emailField.getText().toString());
				con2.a(res.b());
				con2.a(h.a.a_2.c_2.POST);
				
				h.a.a_2.a_3 resp = con2.n();
				return resp.j();
			}
			catch (Exception e)
			{
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(g_2 doc)
		{
			if (doc != null)
			{
				boolean succ = true;
				
				i form = doc.f("fp_form");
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
							succ = false;
						}
					}
				}
				
				if (succ)
				{
					ArrayList<i> problem = doc.g("success-mess");
					if (problem.size() > 0)
					{
						String message = problem.get(0).I();
						Toast t = Toast.makeText(appState.context, message, Toast.LENGTH_LONG);
						t.show();
						
						if (activity != null) activity.finish();
					}
				}
			}
			
			LoadingDialog.dismiss();
			
			cancel(true);
		}
	}
}
