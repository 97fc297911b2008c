/*
 * Main screen and holder of app-wide state; the other activities read its static fields
 * (mainLayout, appState, the track lists, player) directly. onCreate must run first. It loads
 * config and theme, starts services, creates AppState and the ads controller, and picks a player
 * by API level. It then builds MainLayout with a two-page ViewPager and applies the colour scheme.
 * The click handlers either switch the shown list, by setting appState.listUrl and starting
 * TrackListLoadTask, or open other screens.
 */
package zvuk.off.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import zvuk.off.app.adapter.PagesAdapter;
import zvuk.off.app.adapter.TrackListAdapter;
import zvuk.off.app.controller.AdsController;
import zvuk.off.app.controller.ApiUrls;
import zvuk.off.app.controller.DownloadsScreen;
import zvuk.off.app.controller.TrackListLoadTask;
import zvuk.off.app.controller.TrackPlayer;
import zvuk.off.app.player.LegacyPlayer;
import zvuk.off.app.player.ModernPlayer;
import zvuk.off.app.player.MusicPlayer;
import zvuk.off.app.model.scheme.AppState;
import zvuk.off.app.model.layout.MainLayout;
import zvuk.off.app.theme.ColorBinder;
import zvuk.off.app.storage.AppConfigLoader;
import zvuk.off.app.storage.CrashReporter;
import zvuk.off.app.storage.RequestCodes;
import zvuk.off.app.storage.ServiceStarter;
import zvuk.off.app.storage.ThemeLoader;
import zvuk.off.app.services.MusicService;
import zvuk.off.pro.struc.item.Track;

public class MainActivity extends AppCompatActivity
{
	public static MainLayout mainLayout;
	
	@SerializedName("currentValue") public static AppState appState;
	public static ArrayList<Track> currentTracks;
	public static ArrayList<Track> favoriteTracks;
	public static MusicPlayer player;
	
	public void OnClickAccaunt(View view)
	{
		final Intent i;
		
		// A non-null account means logged in, which opens the account screen; otherwise the login
		// screen opens.
		if (appState.account != null) i = new Intent(this, AccauntParametrs.class);
		else i = new Intent(this, AccauntLogin.class);
		
		startActivity(i);
	}
	
	public void OnClickDisableADS(View view)
	{
		if (appState.adsController != null) appState.adsController.disableAds();
	}
	
	public void OnClickDownloads(View view)
	{
		new DownloadsScreen(false);
	}
	
	public void OnClickFavorite(View view)
	{
		currentTracks = favoriteTracks;
		appState.selectedPlaylistId = -1;
		
		mainLayout.panelOpenPlayer.actionLayout.setVisibility(View.VISIBLE);
		mainLayout.panelOpenPlayer.actionButton.setImageResource(R.drawable.ic_delete);
		
		// In the favourites view, the action button removes the current track through
		// TrackPlayer.removeTrack and skips to the next one. Nothing happens when there is no
		// current track.
		mainLayout.panelOpenPlayer.actionButton.setOnClickListener(view1 ->
		{
			Track current = player.getCurrentTrack();
			
			if(current != null)
			{
				TrackPlayer.removeTrack(current);
				player.next();
			}
		});
		
		mainLayout.panelTopMenu.title.setText(appState.context.getString(R.string.favorites));
		mainLayout.pageList.trackList.setAdapter(new TrackListAdapter(this));
		((TrackListAdapter) mainLayout.pageList.trackList.getAdapter()).notifyDataSetChanged();
		
		// listRefresher is optional; when it is set, it is told to refresh after the switch.
		if (appState.listRefresher != null) appState.listRefresher.refresh();
	}
	
	public void OnClickNews(View view)
	{
		appState.listUrl = ApiUrls.buildListUrl("new");
		mainLayout.panelTopMenu.title.setText(appState.context.getString(R.string.news));
		new TrackListLoadTask(appState.context, false).execute();
	}
	
	public void OnClickPopular(View view)
	{
		// The argument to buildListUrl chooses the list: "new" for news, "sort=views" for popular.
		appState.listUrl = ApiUrls.buildListUrl("sort=views");
		mainLayout.panelTopMenu.title.setText(appState.context.getString(R.string.popular));
		new TrackListLoadTask(appState.context, false).execute();
	}
	
	public void OnClickSettings(View view)
	{
		startActivity(new Intent(this, Settings.class));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only accepted voice-search results that carry data are handled. The first recognised
		// phrase becomes both the title and the search query.
		if (requestCode == RequestCodes.VOICE_SEARCH && resultCode == RESULT_OK && data != null)
		{
			ArrayList<String> speechResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if(mainLayout != null && mainLayout.panelTopMenu != null)
				mainLayout.panelTopMenu.title.setText(speechResult.get(0));
			appState.listUrl = ApiUrls.buildSearchUrl(speechResult.get(0));
			new TrackListLoadTask(appState.context, false).execute();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Back steps out one level at a time. First it restores a hidden player content panel.
		// Next it closes the video view and hands the player back to the control panel's view.
		// Then it returns from the menu page (0) to the list page (1). Only when none of these
		// applies is the task moved to the background, without finishing the activity.
		if(MainActivity.mainLayout != null && MainActivity.mainLayout.panelOpenPlayer != null)
		{
			if (MainActivity.mainLayout.panelOpenPlayer.contentLayout.getVisibility() == View.GONE)
			{
				MainActivity.mainLayout.panelOpenPlayer.contentLayout.setVisibility(View.VISIBLE);
				return;
			}
			else if (MainActivity.mainLayout.panelOpenPlayer.videoLayout.getVisibility() == View.VISIBLE)
			{
				MainActivity.mainLayout.panelOpenPlayer.videoLayout.setVisibility(View.GONE);
				MainActivity.mainLayout.panelPlayerControl.playerView.setPlayer(player.getPlayer());
				return;
			}
		}
		
		if(MainActivity.mainLayout != null && MainActivity.mainLayout.viewPager != null)
			if (MainActivity.mainLayout.viewPager.getCurrentItem() == 0)
			{
				MainActivity.mainLayout.viewPager.setCurrentItem(1);
				return;
			}
		
		moveTaskToBack(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_main);
		
		new AppConfigLoader();
		new ThemeLoader();
		new ServiceStarter(this, this);
		
		appState = new AppState(this, this);
		appState.adsController = new AdsController();
		
		registerReceiver(closeReceiver, new IntentFilter("closeAllWorks"));
		
		// ModernPlayer is used from Jelly Bean on, LegacyPlayer below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			player = new ModernPlayer(appState.context);
		else player = new LegacyPlayer(appState.context);
		
		new CrashReporter();
		TrackPlayer.init();
		mainLayout = new MainLayout();
		
		mainLayout.parentAdView = findViewById(R.id.parentAdView);
		mainLayout.viewPager = findViewById(R.id.viewPager);
		
		// The order of this array fixes the page indices: 0 is the menu and 1 the track list,
		// which is shown first.
		PagesAdapter adapter = new PagesAdapter(appState.context, new int[]{R.layout.page_menu, R.layout.page_list});
		mainLayout.viewPager.setAdapter(adapter);
		mainLayout.viewPager.setCurrentItem(1);
		
		ColorBinder.applyTheme(appState.colorScheme, false);
	}
	
	@Override
	protected void onDestroy()
	{
		if (player != null) player.destroy();
		if (appState.phoneEvent != null) appState.phoneEvent.unregisterAll();
		if (closeReceiver != null) unregisterReceiver(closeReceiver);
		// After the player is destroyed and the receiver unregistered, the music service is sent
		// its stop-foreground action.
		startService(new Intent(this, MusicService.class).setAction("com.nkdroid.alertdialog.action.stopforeground"));
		super.onDestroy();
	}
	
	private BroadcastReceiver closeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The "closeAllWorks" broadcast closes this screen; from Lollipop on it also removes
			// the task from recents.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				finishAndRemoveTask();
			else finish();
		}
	};
}
