package zvuk.off.app.player;

import android.content.Context;

import com.google.android.exoplayer2.Player;

import java.util.ArrayList;

import zvuk.off.app.MainActivity;
import zvuk.off.pro.struc.item.Track;

/**
 * Plays a list of tracks, one at a time, and moves through it; the subclasses drive the real
 * player.
 */
public abstract class MusicPlayer
{
	protected final Context context;
	private ArrayList<Track> tracks;
	private int index;
	private Track current;
	
	protected MusicPlayer(Context context)
	{
		this.context = context;
	}
	
	/** Opens the track at index in tracks (the list shown when it was tapped). */
	public void play(ArrayList<Track> tracks, int index)
	{
		this.tracks = tracks;
		this.index = index;
		current = tracks.get(index);
		start(current.url);
		if (MainActivity.appState.listRefresher != null) MainActivity.appState.listRefresher.refresh();
	}
	
	public Track getCurrentTrack()
	{
		return current;
	}
	
	/** Plays the track after the current one, or the first after the last. When the current track
	 * was removed from the list, the one that took its place comes next. */
	public void next()
	{
		if (tracks == null || tracks.isEmpty()) return;
		if (index < tracks.size() && tracks.get(index) == current) index++;
		play(tracks, index < tracks.size() ? index : 0);
	}
	
	public void previous()
	{
		if (tracks == null || tracks.isEmpty()) return;
		play(tracks, index > 0 && index <= tracks.size() ? index - 1 : tracks.size() - 1);
	}
	
	protected abstract void start(String url);
	
	public abstract void playPause();
	
	public abstract boolean isPlaying();
	
	public abstract void destroy();
	
	/** The ExoPlayer that a PlayerView shows, or null. */
	public abstract Player getPlayer();
}
