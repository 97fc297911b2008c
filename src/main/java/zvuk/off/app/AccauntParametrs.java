/*
 * Account screen for a logged-in user. It lists the account's playlists as themed rows and lets
 * the user open, delete or create a playlist through background tasks. Logging out clears the
 * stored credentials. Everything it reads (appState.account and the colours in mainLayout) lives
 * in MainActivity statics, so the main screen must already be set up and an account must be
 * present.
 */
package zvuk.off.app;

import static zvuk.off.app.MainActivity.appState;
import static zvuk.off.app.MainActivity.mainLayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zvuk.off.app.controller.ApiUrls;
import zvuk.off.app.controller.account.PlaylistCreateTask;
import zvuk.off.app.controller.account.PlaylistDeleteTask;
import zvuk.off.app.controller.account.PlaylistLoadTask;
import zvuk.off.app.storage.AccountStore;
import zvuk.off.pro.struc.item.Playlist;

public class AccauntParametrs extends AppCompatActivity
{
	LinearLayout playlistsLayout;
	LinearLayout backgroundLayout;
	
	AlertDialog dialog;
	
	/**
	 * Both fields hold this instance. They are set in onCreate so that the row and dialog lambdas
	 * can pass them to the playlist tasks.
	 */
	private Context context;
	private Activity activity;
	
	/**
	 * Adds one inflated row per entry of appState.account.playlists, in list order, to
	 * playlistsLayout. An empty list leaves the layout empty.
	 */
	private void populatePlaylists()
	{
		for(Playlist p : appState.account.playlists)
		{
			View v = LayoutInflater.from(this).inflate(R.layout.item_playlist, null);
			
			LinearLayout parentPlaylist = v.findViewById(R.id.parent);
			
			TextView name = v.findViewById(R.id.name);
			TextView size = v.findViewById(R.id.size);
			ImageView delete = v.findViewById(R.id.delete);
			
			// The rounded outline is drawn only when both the stroke and the fill colour are set.
			// Otherwise the row keeps the background from its layout.
			if(mainLayout.itemTrackColors.shapeStroke != null && mainLayout.itemTrackColors.shapeColor != null)
			{
				GradientDrawable d = new GradientDrawable();
				d.setStroke(1, Color.parseColor(mainLayout.itemTrackColors.shapeStroke));
				d.setColor(Color.parseColor(mainLayout.itemTrackColors.shapeColor));
				d.setCornerRadius(15);
				
				parentPlaylist.setBackground(d);
			}
			
			name.setTextColor(Color.parseColor(mainLayout.itemTrackColors.download));
			size.setTextColor(Color.parseColor(mainLayout.itemTrackColors.download));
			delete.setColorFilter(Color.parseColor(mainLayout.itemTrackColors.download), PorterDuff.Mode.SRC_IN);
			
			name.setText(p.name);
			size.setText(p.count);
			
			delete.setOnClickListener(view -> new PlaylistDeleteTask(p.id, context, activity).execute());
			// Tapping a row starts loading that playlist's URL, sets the main title to its name
			// and closes this screen, which returns to the main list.
			parentPlaylist.setOnClickListener(view ->
			{
				new PlaylistLoadTask().execute(ApiUrls.baseUrl + "/playlist/" + p.id);
				mainLayout.panelTopMenu.title.setText(p.name);
				finish();
			});
			
			playlistsLayout.addView(v);
		}
	}
	
	public void OnClickCreatePlaylist(View view)
	{
		final EditText input = new EditText(this);
		input.setHint(getString(R.string.name_playlist));
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder
			.setTitle(getString(R.string.new_playlist))
			.setView(input)
			.setPositiveButton(getString(R.string.create), (dialogInterface, which) ->
			{
				// The create dialog is closed first, then the task runs with the text exactly as
				// typed; no check on the name is made here, so an empty name is sent too.
				dialog.cancel();
				
				new PlaylistCreateTask(input.getText().toString(), context, activity).execute();
			})
			.setNegativeButton(getString(R.string.cancel), null);
		
		dialog = builder.create();
		dialog.show();
	}
	
	public void OnClickLogOut(View view)
	{
		// Saving nulls clears the stored credentials. With appState.account null, OnClickAccaunt
		// in MainActivity opens the login screen next time.
		AccountStore.save(null, null, null);
		appState.account = null;
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accaunt_parametrs);
		
		context = this;
		activity = this;
		
		playlistsLayout = findViewById(R.id.playlists);
		backgroundLayout = findViewById(R.id.background);
		backgroundLayout.setBackgroundColor(Color.parseColor(mainLayout.panelPlayerControlColors.fullBackground));
		
		populatePlaylists();
	}
}
