/*
 * Drives Android's MediaPlayer for the base class: start resets it and prepares asynchronously,
 * the prepared callback starts playback, and completion asks the base class for the next track.
 */
package zvuk.off.app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.Player;

/**
 * The player on Android's MediaPlayer, for systems before ExoPlayer's; a finished track moves on
 * to the next.
 */
public class LegacyPlayer extends MusicPlayer
{
	private final MediaPlayer player = new MediaPlayer();
	
	public LegacyPlayer(Context context)
	{
		super(context);
		// Playback begins only once the asynchronous preparation has finished.
		player.setOnPreparedListener(MediaPlayer::start);
		player.setOnCompletionListener(mp -> next());
	}
	
	@Override
	protected void start(String url)
	{
		// A source that fails to open is skipped silently: playback just doesn't start and no next
		// track is tried.
		try
		{
			// Resetting first lets a new data source be set on a player that already had one.
			player.reset();
			player.setDataSource(context, Uri.parse(url));
			player.prepareAsync();
		}
		catch (Exception ignored)
		{
		}
	}
	
	@Override
	public void playPause()
	{
		if (player.isPlaying()) player.pause();
		else player.start();
	}
	
	@Override
	public boolean isPlaying()
	{
		return player.isPlaying();
	}
	
	@Override
	public void destroy()
	{
		player.release();
	}
	
	@Override
	public Player getPlayer()
	{
		// There is no ExoPlayer here, so a PlayerView given this result shows no player.
		return null;
	}
}
