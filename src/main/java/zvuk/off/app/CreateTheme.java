/*
 * Custom-theme editor. Each button inflates one of the app's layouts, lets ColorBinder attach
 * colour editors that bind it to the matching colour group of appState.customTheme, and shows it
 * in a dialog. Pressing OK saves the theme through AccountStore and applies the CUSTOM scheme.
 * Only one dialog is kept at a time: it is tracked in the dialog field and cancelled when
 * replaced, when OK is pressed and when the activity is destroyed.
 */
package zvuk.off.app;

import static zvuk.off.app.MainActivity.appState;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import zvuk.off.app.model.scheme.ColorScheme;
import zvuk.off.app.theme.ColorBinder;
import zvuk.off.app.storage.AccountStore;

public class CreateTheme extends AppCompatActivity
{
	Context context;
	/**
	 * The most recently shown dialog. showThemeDialog replaces it, and onDestroy cancels it so it
	 * doesn't outlive the activity.
	 */
	AlertDialog dialog;
	
	private void showThemeDialog(View view)
	{
		if(dialog != null)
			dialog.cancel();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		
		builder.setPositiveButton("OK", (dialogInterface, which) ->
		{
			// Every editor button shares this dialog, so any edit ends with the same two steps:
			// save first, then apply the CUSTOM scheme.
			AccountStore.saveTheme();
			ColorBinder.applyTheme(ColorScheme.CUSTOM, true);
			
			if(dialog != null)
				dialog.cancel();
		});
		
		dialog = builder.create();
		dialog.show();
	}
	
	public void OnClickEditItemDownloaded(View view)
	{
		// The layout is inflated without a parent and serves only as the dialog's preview content.
		View layout = LayoutInflater.from(context).inflate(R.layout.item_downloaded, null);
		
		ColorBinder.bindColors(ColorBinder.itemDownloadedEditors(layout, context), appState.customTheme.itemDownloadedColors);
		
		showThemeDialog(layout);
	}
	
	public void OnClickEditItemFavorite(View view)
	{
		View layout = LayoutInflater.from(context).inflate(R.layout.item_favorite, null);
		
		ColorBinder.bindColors(ColorBinder.itemFavoriteEditors(layout, context), appState.customTheme.itemFavoriteColors);
		
		showThemeDialog(layout);
	}
	
	public void OnClickEditItemTrack(View view)
	{
		View layout = LayoutInflater.from(context).inflate(R.layout.item_track, null);
		
		ColorBinder.bindColors(ColorBinder.itemTrackEditors(layout, context), appState.customTheme.itemTrackColors);
		
		showThemeDialog(layout);
	}
	
	public void OnClickEditNotification(View view)
	{
		View layout = LayoutInflater.from(context).inflate(R.layout.notification, null);
		
		ColorBinder.bindColors(ColorBinder.notificationEditors(layout, context), appState.customTheme.notificationColors);
		
		showThemeDialog(layout);
	}
	
	public void OnClickEditPageList(View view)
	{
		View layout = LayoutInflater.from(this).inflate(R.layout.page_list, null);
		
		ColorBinder.bindColors(ColorBinder.pageListEditors(layout, context), appState.customTheme.pageListColors);
		
		showThemeDialog(layout);
	}
	
	public void OnClickEditPageMenu(View view)
	{
		View layout = LayoutInflater.from(this).inflate(R.layout.page_menu, null);
		
		ColorBinder.bindColors(ColorBinder.pageMenuEditors(layout, context), appState.customTheme.pageMenuColors);
		
		showThemeDialog(layout);
	}
	
	public void OnClickEditPanelOpenPlayer(View view)
	{
		View layout = LayoutInflater.from(appState.context).inflate(R.layout.panel_open_player, null);
		
		ColorBinder.bindColors(ColorBinder.panelOpenPlayerEditors(layout, context), appState.customTheme.panelOpenPlayerColors);
		
		showThemeDialog(layout);
	}
	
	public void OnClickEditPanelPlayerControl(View view)
	{
		View layout = LayoutInflater.from(context).inflate(R.layout.panel_player_control, null);
		
		ColorBinder.bindColors(ColorBinder.panelPlayerControlEditors(layout, context), appState.customTheme.panelPlayerControlColors);
		
		showThemeDialog(layout);
	}
	
	public void OnClickEditPanelTopMenu(View view)
	{
		View layout = LayoutInflater.from(context).inflate(R.layout.panel_top_menu, null);
		
		ColorBinder.bindColors(ColorBinder.panelTopMenuEditors(layout, context), appState.customTheme.panelTopMenuColors);
		
		showThemeDialog(layout);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_theme);
		
		// Every handler uses context, so they all depend on onCreate having run; it refers to this
		// activity.
		context = this;
	}
	
	@Override
	protected void onDestroy()
	{
		// Cancelling here keeps the dialog from staying attached to a destroyed activity.
		if(dialog != null)
			dialog.cancel();
		
		super.onDestroy();
	}
}
