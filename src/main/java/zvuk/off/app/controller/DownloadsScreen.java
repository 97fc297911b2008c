package zvuk.off.app.controller;

import static zvuk.off.app.MainActivity.appState;
import static zvuk.off.app.MainActivity.mainLayout;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import zvuk.off.app.MainActivity;
import zvuk.off.app.R;
import zvuk.off.app.adapter.TrackListAdapter;
import zvuk.off.pro.struc.item.Track;

/**
 * Shows the mp3 files of the public Downloads folder on the list page, named by their tags (the
 * file name when a file has no title). With add, they are appended to the downloads shown before.
 */
public class DownloadsScreen
{
	public static ArrayList<Track> tracks = new ArrayList<>();
	
	public DownloadsScreen(boolean add)
	{
		if (!add) tracks = new ArrayList<>();
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles((dir, name) -> name.endsWith(".mp3"));
		if (files != null) for (File file : files)
		{
			Track track = new Track();
			track.url = file.getAbsolutePath();
			track.name = file.getName().substring(0, file.getName().length() - 4);
			try
			{
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(track.url);
				if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) != null)
					track.name = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
				track.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			}
			catch (Exception ignored)
			{
			}
			tracks.add(track);
		}
		
		MainActivity.currentTracks = tracks;
		mainLayout.panelOpenPlayer.actionLayout.setVisibility(View.GONE);
		mainLayout.panelTopMenu.title.setText(appState.context.getString(R.string.downloads));
		mainLayout.pageList.trackList.setAdapter(new TrackListAdapter(appState.context));
		mainLayout.viewPager.setCurrentItem(1);
	}
}
