/*
 * Builds one row per track of the shared MainActivity.currentTracks, choosing the layout and
 * colour group by which list it is the very same object as: favourites, downloads, or any other. A
 * new row is inflated on every call, and convertView is not reused. A tap hands the current list
 * and the row's index to the player, whose play refreshes the list through listRefresher, so the
 * highlight moves to that row.
 */
package zvuk.off.app.adapter;

import static zvuk.off.app.MainActivity.mainLayout;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zvuk.off.app.MainActivity;
import zvuk.off.app.R;
import zvuk.off.app.controller.DownloadsScreen;
import zvuk.off.app.model.scheme.Colors;
import zvuk.off.app.theme.ColorBinder;
import zvuk.off.pro.builder.LoadImage;
import zvuk.off.pro.builder.SetText;
import zvuk.off.pro.struc.item.Track;

/**
 * Rows of MainActivity.currentTracks: favourites and downloads in their own layouts, the rest as
 * item_track, each in its colour group. A tap plays the row; the playing row is highlighted.
 */
public class TrackListAdapter extends BaseAdapter
{
	private final Context context;
	
	public TrackListAdapter(Context context)
	{
		this.context = context;
	}
	
	@Override
	public int getCount()
	{
		// A null list shows as empty instead of throwing.
		return MainActivity.currentTracks == null ? 0 : MainActivity.currentTracks.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return MainActivity.currentTracks.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final Track track = MainActivity.currentTracks.get(position);
		View row;
		Colors colors;
		// Identity, not equality: another list holding the same tracks gets the plain track
		// layout.
		if (MainActivity.currentTracks == MainActivity.favoriteTracks)
		{
			row = LayoutInflater.from(context).inflate(R.layout.item_favorite, parent, false);
			ColorBinder.paint(ColorBinder.itemFavoriteEditors(row, context), colors = mainLayout.itemFavoriteColors);
		}
		else if (MainActivity.currentTracks == DownloadsScreen.tracks)
		{
			row = LayoutInflater.from(context).inflate(R.layout.item_downloaded, parent, false);
			ColorBinder.paint(ColorBinder.itemDownloadedEditors(row, context), colors = mainLayout.itemDownloadedColors);
		}
		else
		{
			row = LayoutInflater.from(context).inflate(R.layout.item_track, parent, false);
			ColorBinder.paint(ColorBinder.itemTrackEditors(row, context), colors = mainLayout.itemTrackColors);
			// Plain track rows hide their menu button.
			row.findViewById(R.id.menu).setVisibility(View.GONE);
		}
		
		new SetText(row.findViewById(R.id.name), track.name);
		new SetText(row.findViewById(R.id.artist), track.artist);
		new SetText(row.findViewById(R.id.time), track.time);
		ImageView icon = row.findViewById(R.id.icon);
		// The icon loads only with image loading on and an icon address present; otherwise the
		// launcher icon is shown.
		if (MainActivity.appState.loadImages && track.icon != null) new LoadImage(icon, track.icon);
		else icon.setImageResource(R.mipmap.ic_launcher);
		
		// The highlight needs the very same Track object as the player's current one, plus a
		// shapeColor in the group: a list loaded again from the site holds new Track objects, so
		// no row there is highlighted until one is played.
		if (MainActivity.player != null && track == MainActivity.player.getCurrentTrack() && colors.shapeColor != null)
			row.setBackgroundColor(Color.parseColor(colors.shapeColor));
		// currentTracks is read when the row is tapped, not when it was built, and position
		// indexes that list.
		row.setOnClickListener(v -> MainActivity.player.play(MainActivity.currentTracks, position));
		return row;
	}
}
