/*
 * Colours the app's panels and its notification from a Theme, and lets a theme editor recolour
 * views by tapping them. applyTheme picks the Theme for a scheme, builds an Editor list for each
 * panel of mainLayout and hands each list with its Colors group to paint. paint reads each
 * editor's field from that Colors object by reflection and applies it. bindColors also installs
 * tap handlers that write a chosen colour back into the same Colors object and repaint.
 */
package zvuk.off.app.theme;

import static zvuk.off.app.MainActivity.appState;
import static zvuk.off.app.MainActivity.mainLayout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zvuk.off.app.R;
import zvuk.off.app.model.scheme.ColorScheme;
import zvuk.off.app.model.scheme.Colors;
import zvuk.off.app.model.scheme.Theme;
import zvuk.off.app.storage.AccountStore;
import zvuk.off.app.storage.ServiceStarter;
import zvuk.off.app.services.MusicService;
import zvuk.off.app.storage.ThemeRegistry;

/**
 * Paints views with a theme's colour groups. An editor ties one view of a layout to the field of
 * its group that colours it: a field named *ackground is the view's background, otherwise the
 * text of a TextView or the tint of an ImageView.
 */
public class ColorBinder
{
	/** Colours the user picks from in the theme editor. */
	static final String[] CHOICES = {"#FFFFFF", "#CFCFCF", "#8A8A8A", "#333333", "#000000", "#2769B5", "#255DBA", "#D32F2F", "#388E3C", "#FBC02D"};
	
	/**
	 * Holds no colour itself: paint and bindColors read or write the Colors field named by field
	 * each time, so one Editor follows every change to that group.
	 */
	public static class Editor
	{
		final View view;
		/**
		 * Name of a public field of Colors, resolved by reflection in get and set; an unknown name
		 * raises IllegalArgumentException there.
		 */
		final String field;
		final Context context;
		
		Editor(View view, String field, Context context)
		{
			this.view = view;
			this.field = field;
			this.context = context;
		}
	}
	
	/** Makes scheme the active one and paints the main screen and the notification with it. */
	public static void applyTheme(ColorScheme scheme, boolean save)
	{
		// CUSTOM is not kept in ThemeRegistry.themes, so its Theme comes from appState instead.
		Theme theme = scheme == ColorScheme.CUSTOM ? appState.customTheme : ThemeRegistry.themes.get(scheme);
		appState.colorScheme = scheme;
		mainLayout.set(theme);
		Context c = appState.context;
		
		paint(pageMenuEditors(mainLayout.pageMenu, c), theme.pageMenuColors);
		paint(pageListEditors(mainLayout.pageList.view, c), theme.pageListColors);
		paint(panelTopMenuEditors(mainLayout.panelTopMenu.view, c), theme.panelTopMenuColors);
		paint(panelOpenPlayerEditors(mainLayout.panelOpenPlayer.view, c), theme.panelOpenPlayerColors);
		paint(panelPlayerControlEditors(mainLayout.panelPlayerControl.view, c), theme.panelPlayerControlColors);
		if (appState.listRefresher != null) appState.listRefresher.refresh();
		
		// The notification's views can't be looked up: the ids come from the inflated layout.
		RemoteViews views = MusicService.notificationViews;
		// Runs only once MusicService.notificationViews exists, which ServiceStarter creates;
		// before that the notification is not painted.
		if (views != null)
		{
			for (Editor e : notificationEditors(LayoutInflater.from(c).inflate(R.layout.notification, null), c))
			{
				int color = Color.parseColor(get(theme.notificationColors, e.field));
				// setInt calls the named view method by reflection: setBackgroundColor for the
				// root, whose field is "background", and setColorFilter for the four "icon"
				// buttons.
				if (e.field.endsWith("ackground")) views.setInt(e.view.getId(), "setBackgroundColor", color);
				else views.setInt(e.view.getId(), "setColorFilter", color);
			}
			// Sends MusicService the same START action that ServiceStarter sends, after the views
			// have been changed.
			c.startService(new Intent(c, MusicService.class).setAction(ServiceStarter.START));
		}
		
		// With save false the theme is painted but not stored through AccountStore.
		if (save) AccountStore.saveTheme();
	}
	
	/** Paints the views with the colours and lets a tap on each choose its colour anew. */
	public static void bindColors(List<Editor> editors, Colors colors)
	{
		paint(editors, colors);
		for (Editor e : editors)
		{
			e.view.setOnClickListener(v -> new AlertDialog.Builder(e.context)
				.setItems(CHOICES, (dialog, which) ->
				{
					set(colors, e.field, CHOICES[which]);
					// All editors are repainted, not only the tapped one, because several can
					// share a field: in itemTrackEditors both R.id.artist and R.id.time use
					// "artist".
					paint(editors, colors);
				})
				.show());
		}
	}
	
	public static void paint(List<Editor> editors, Colors colors)
	{
		for (Editor e : editors)
		{
			String value = get(colors, e.field);
			// ThemeLoader passes null for some Colors fields; a view tied to a null field keeps
			// whatever colour it had.
			if (value == null) continue;
			int color = Color.parseColor(value);
			// The suffix without its first letter matches both "background" and "fullBackground";
			// it is tested first, so any view tied to such a field gets a background. For other
			// fields, a view that is neither a TextView nor an ImageView gets nothing.
			if (e.field.endsWith("ackground")) e.view.setBackgroundColor(color);
			else if (e.view instanceof TextView) ((TextView) e.view).setTextColor(color);
			else if (e.view instanceof ImageView) ((ImageView) e.view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
	}
	
	public static List<Editor> itemDownloadedEditors(View layout, Context context)
	{
		// ids and fields pair by position: R.id.parent gets "background", R.id.name "text", and
		// R.id.artist and R.id.time both "artist".
		return editors(layout, context, new int[]{R.id.parent, R.id.name, R.id.artist, R.id.time}, "background", "text", "artist", "artist");
	}
	
	public static List<Editor> itemFavoriteEditors(View layout, Context context)
	{
		return editors(layout, context, new int[]{R.id.parent, R.id.name, R.id.artist, R.id.time}, "background", "text", "artist", "artist");
	}
	
	public static List<Editor> itemTrackEditors(View layout, Context context)
	{
		return editors(layout, context, new int[]{R.id.parent, R.id.name, R.id.artist, R.id.time, R.id.menu}, "background", "text", "artist", "artist", "download");
	}
	
	public static List<Editor> notificationEditors(View layout, Context context)
	{
		return editors(layout, context, new int[]{R.id.notification, R.id.notiPrev, R.id.notiPlayPause, R.id.notiNext, R.id.notiClose}, "background", "icon", "icon", "icon", "icon");
	}
	
	public static List<Editor> pageListEditors(View layout, Context context)
	{
		return editors(layout, context, new int[]{R.id.pageList}, "background");
	}
	
	public static List<Editor> pageMenuEditors(View layout, Context context)
	{
		return editors(layout, context, new int[]{R.id.pageMenu, R.id.menuPopular, R.id.menuNews, R.id.menuFavorite, R.id.menuDownloads, R.id.menuAccaunt, R.id.menuSettings, R.id.menuDisableAds},
			"background", "text", "text", "text", "text", "text", "text", "text");
	}
	
	public static List<Editor> panelOpenPlayerEditors(View layout, Context context)
	{
		return editors(layout, context, new int[]{R.id.panelOpenPlayer, R.id.actionButton}, "background", "icon");
	}
	
	public static List<Editor> panelPlayerControlEditors(View layout, Context context)
	{
		// The outer panel takes "fullBackground" and the player view inside it "background";
		// ThemeLoader sets fullBackground to the list's back colour.
		return editors(layout, context, new int[]{R.id.panelPlayerControl, R.id.playerView}, "fullBackground", "background");
	}
	
	public static List<Editor> panelTopMenuEditors(View layout, Context context)
	{
		return editors(layout, context, new int[]{R.id.panelTopMenu, R.id.title, R.id.voiceSearch}, "background", "text", "icon");
	}
	
	private static List<Editor> editors(View layout, Context context, int[] ids, String... fields)
	{
		List<Editor> editors = new ArrayList<>();
		for (int i = 0; i < ids.length; i++)
		{
			View view = layout.getId() == ids[i] ? layout : layout.findViewById(ids[i]);
			editors.add(new Editor(view, fields[i], context));
		}
		return editors;
	}
	
	private static String get(Colors colors, String field)
	{
		try
		{
			return (String) Colors.class.getField(field).get(colors);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException(field, e);
		}
	}
	
	private static void set(Colors colors, String field, String value)
	{
		try
		{
			// Changes the Colors object the caller passed in, not a copy.
			Colors.class.getField(field).set(colors, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException(field, e);
		}
	}
}
