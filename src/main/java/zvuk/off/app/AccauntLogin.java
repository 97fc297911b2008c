/*
 * Login screen: a tap on the login button reads the email and password fields and, when both are
 * non-empty, passes them with this activity to LoginTask. The restore and registration buttons
 * open those screens and close this one.
 */
package zvuk.off.app;

import static zvuk.off.app.MainActivity.mainLayout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import zvuk.off.app.controller.account.LoginTask;

public class AccauntLogin extends AppCompatActivity
{
	String email, password;
	
	EditText emailField, passwordField;
	RelativeLayout backgroundLayout;
	
	/**
	 * Returns silently if either field is empty, so no task starts and no message is shown.
	 */
	public void OnClickLogIn(View view)
	{
		if (emailField.getText().length() < 1) return;
		email = emailField.getText().toString();
		
		if (passwordField.getText().length() < 1) return;
		password = passwordField.getText().toString();
		
		new LoginTask(email, password, this).execute();
	}
	
	public void OnClickRestore(View view)
	{
		startActivity(new Intent(this, AccauntRestore.class));
		finish();
	}
	
	public void OnClickRegistr(View view)
	{
		startActivity(new Intent(this, AccauntRegistration.class));
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accaunt_login);
		
		backgroundLayout = findViewById(R.id.background);
		// The background colour comes from the current theme held in mainLayout, so MainActivity
		// must have built it first.
		backgroundLayout.setBackgroundColor(Color.parseColor(mainLayout.panelPlayerControlColors.fullBackground));
		
		emailField = findViewById(R.id.email);
		passwordField = findViewById(R.id.password);
	}
}
