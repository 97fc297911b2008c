/*
 * Drives an ExoPlayer built in the constructor: start swaps in the new media item and plays once
 * it is ready, and the ended state asks the base class for the next track.
 */
package zvuk.off.app.player;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The player on ExoPlayer; a finished track moves on to the next.
 */
public class ModernPlayer extends MusicPlayer
{
	private SimpleExoPlayer player;
	
	public ModernPlayer(Context context)
	{
		super(context);
		player = new SimpleExoPlayer.Builder(context).build();
		player.addListener(new Player.Listener()
		{
			@Override
			public void onPlaybackStateChanged(int state)
			{
				// After the last track, next wraps around to the first, so the list repeats.
				if (state == Player.STATE_ENDED) next();
			}
		});
	}
	
	@Override
	protected void start(String url)
	{
		player.setMediaItem(MediaItem.fromUri(url));
		player.prepare();
		player.setPlayWhenReady(true);
	}
	
	@Override
	public void playPause()
	{
		// Toggles play-when-ready instead of pausing directly, so the toggle also takes effect
		// while the player is still buffering.
		player.setPlayWhenReady(!player.getPlayWhenReady());
	}
	
	@Override
	public boolean isPlaying()
	{
		// Reports the intent to play, so it is true while buffering too, not only while sound is
		// coming out.
		return player.getPlayWhenReady();
	}
	
	@Override
	public void destroy()
	{
		player.release();
	}
	
	@Override
	public Player getPlayer()
	{
		// The instance PagesAdapter hands to the PlayerView, so its controls act on this same
		// player.
		return player;
	}
}
