/*
 * Wraps one shared ExoPlayer to play the track list held in MainActivity, moving the current index
 * through that list and showing playback in the mini player, the full player and the notification
 * views. next and prev choose an index by play mode, store the chosen Track in the field, then
 * call playTrack. playTrack refreshes the notification and views, builds a media source (local for
 * downloads, HTTP with preset headers and cookies otherwise) and starts playback. A player
 * listener handles the ready and ended states: on ready it sets the seek bar ranges and starts a
 * once-a-second runnable that re-posts itself, and on end it advances by play mode. destroy
 * releases the player; the runnable, playPause and isPlay check for a null player.
 */
package zvuk.off.pro.player;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.squareup.picasso.Picasso;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.R;
import zvuk.off.pro.adapter.Tracks;
import zvuk.off.pro.connection.GetTrack;
import zvuk.off.pro.connection.URLs;
import zvuk.off.pro.enums.ModePlay;
import zvuk.off.pro.enums.TypeList;
import zvuk.off.pro.notification.NotificationWork;
import zvuk.off.pro.notification.NotifyPlayer;
import zvuk.off.pro.struc.item.Track;

public class MusicPlayer implements InterfaceMusicPlayer {

    /**
     * Static, so every MusicPlayer instance shares one player, and each constructor call replaces
     * it; destroy sets it to null.
     */
    private static ExoPlayer player;

    /**
     * Track currently loaded, set by next, prev or setCurrentTrack; playTrack, seekTo and
     * changeImagesPlay do nothing while it is null.
     */
    private Track track;

    /**
     * Progress updater that reschedules itself every 1000 ms on a seek bar's handler; it stops
     * only once player is null, because it returns before posting again.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            // More than one child in the parent layout selects the full player branch, which also
            // updates the elapsed-time text; otherwise only the mini player seek bar is updated.
            if (MainActivity.parent.getChildCount() > 1) {
                // Minutes and leftover seconds from the position in milliseconds, e.g. 125000 ms
                // gives 2 minutes and 125 - 120 = 5 seconds, shown as "2:05".
                @SuppressLint("DefaultLocale") final String time = String.format("%d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition()),
                        TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition())));
                MainActivity.works.views.fullPlayer.currentTime.setText(time);
                // Seek bars count whole seconds, so buffered and current positions are divided by
                // 1000 to match the max set on STATE_READY.
                MainActivity.works.views.fullPlayer.seekBar.setSecondaryProgress((int) player.getBufferedPosition() / 1000);
                MainActivity.works.views.fullPlayer.seekBar.setProgress((int) player.getCurrentPosition() / 1000);
                MainActivity.works.views.fullPlayer.seekBar.postDelayed(onEverySecond, 1000);
            }else{
                MainActivity.works.views.minPlayer.seekBar.setSecondaryProgress((int) player.getBufferedPosition() / 1000);
                MainActivity.works.views.minPlayer.seekBar.setProgress((int) player.getCurrentPosition() / 1000);
                MainActivity.works.views.minPlayer.seekBar.postDelayed(onEverySecond, 1000);
            }
        }
    };

    /**
     * HTTP source factory reused for every streamed track; the arguments are the user agent, a
     * bandwidth meter, 8 second connect and read timeouts, and true to allow redirects between
     * HTTP and HTTPS.
     */
    private DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
            URLs.getUserAgentWindow(), new DefaultBandwidthMeter(), 8 * 1000,
            8 * 1000, true);

    public MusicPlayer() {
        // Default request properties go out with every request this factory creates; playTrack
        // adds a cookie header to the same set later.
        httpDataSourceFactory.getDefaultRequestProperties().set("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3");
        httpDataSourceFactory.getDefaultRequestProperties().set("accept-language", "ru-BY,ru;q=0.9,it-IT;q=0.8,it;q=0.7,ru-RU;q=0.6,en-US;q=0.5,en;q=0.4");
        httpDataSourceFactory.getDefaultRequestProperties().set("accept-encoding", "gzip, deflate, br");
        httpDataSourceFactory.getDefaultRequestProperties().set("referer", "https://m.z1.fm/");
        httpDataSourceFactory.getDefaultRequestProperties().set("sec-fetch-mode", "navigate");
        httpDataSourceFactory.getDefaultRequestProperties().set("sec-fetch-site", "none");
        httpDataSourceFactory.getDefaultRequestProperties().set("upgrade-insecure-requests", "1");

        // Extension renderers are allowed when present, with the built-in renderers preferred.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(MainActivity.app.context, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        player = new SimpleExoPlayer.Builder(MainActivity.app.context, renderersFactory).setTrackSelector(new DefaultTrackSelector(MainActivity.app.context)).build();
        player.addListener(new Player.EventListener(){
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
                // On reaching the end with playback requested, REPEAT_PLAYLIST and RANDOM advance
                // through next, REPEAT_ONE replays the same track, and any other mode leaves the
                // player stopped.
                if (playWhenReady && playbackState == Player.STATE_ENDED) {
                    if (MainActivity.works.modePlay == ModePlay.REPEAT_PLAYLIST || MainActivity.works.modePlay == ModePlay.RANDOM) {
                        next();
                    }else if (MainActivity.works.modePlay == ModePlay.REPEAT_ONE){
                        playTrack();
                    }
                } else if (playWhenReady && playbackState == Player.STATE_READY) {
                    // Radio lists skip the total-time label, but the seek bar max is still set
                    // below.
                    if (MainActivity.works.typeList != TypeList.radio) {
                        @SuppressLint("DefaultLocale") final String time = String.format("%d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(player.getDuration()),
                                TimeUnit.MILLISECONDS.toSeconds(player.getDuration()) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player.getDuration())));
                        MainActivity.works.views.fullPlayer.maxTime.setText(time);
                    }
                    MainActivity.works.views.fullPlayer.seekBar.setMax((int) player.getDuration() / 1000);
                    // The per-second updates start one second after the player becomes ready.
                    MainActivity.works.views.fullPlayer.seekBar.postDelayed(onEverySecond, 1000);
                    MainActivity.works.views.minPlayer.seekBar.setMax((int) player.getDuration() / 1000);
                    MainActivity.works.views.minPlayer.seekBar.postDelayed(onEverySecond, 1000);
                    // Brings the play/pause icons in line with playWhenReady now that playback is
                    // running.
                    changeImagesPlay();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Errors are only logged; playback does not move on to another track.
                Log.e("z1fm_error", error.toString());
            }
        });
    }

    @Override
    public void prev(){
        // With an empty list there is nothing to pick, so the index and track stay unchanged.
        if (MainActivity.tracks.size() < 1) {
            return;
        }
        // After 5 seconds of playback prev restarts the current track instead of moving back, e.g.
        // at 7 s it seeks to 0.
        if (player.getCurrentPosition() >= 5000) {
            player.seekTo(0);
            return;
        }
        if (MainActivity.works.modePlay == ModePlay.RANDOM) {
            Random random = new Random();
            MainActivity.works.currentTrack = random.nextInt(MainActivity.tracks.size());
        } else {
            // -1 means no track chosen yet, so the first track is taken.
            if (MainActivity.works.currentTrack == -1) {
                MainActivity.works.currentTrack = 0;
            } else if (MainActivity.works.currentTrack - 1 >= 0 && MainActivity.tracks.size() - 1 > 0) {
                MainActivity.works.currentTrack = MainActivity.works.currentTrack - 1;
            } else {
                MainActivity.works.currentTrack = MainActivity.tracks.size() - 1;
            }
        }
        // playTrack reads the track field, not the index, so the field must be set first.
        track = MainActivity.tracks.get(MainActivity.works.currentTrack);
        playTrack();
    }

    @Override
    public void pause(){

    }

    @Override
    public void next(){
        if (MainActivity.tracks.size() < 1) {
            return;
        }
        if (MainActivity.works.modePlay == ModePlay.RANDOM) {
            Random random = new Random();
            MainActivity.works.currentTrack = random.nextInt(MainActivity.tracks.size());
        } else {
            // Same -1 handling as prev: no current track starts at index 0.
            if (MainActivity.works.currentTrack == -1) {
                MainActivity.works.currentTrack = 0;
            } else if (MainActivity.works.currentTrack + 1 <= MainActivity.tracks.size() - 1) {
                MainActivity.works.currentTrack = MainActivity.works.currentTrack + 1;
            } else {
                MainActivity.works.currentTrack = 0;
            }
        }
        track = MainActivity.tracks.get(MainActivity.works.currentTrack);
        playTrack();
    }

    @Override
    public void playTrack(){
        if (track == null) {
            return;
        }
        System.out.println("asdsads_" + track.url);
        // Downloaded tracks take cover art embedded in the file; if the retriever cannot open the
        // URI, the method returns before the notification or player are touched.
        if (MainActivity.works.typeList == TypeList.downloads) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(MainActivity.app.context, Uri.parse(track.url));
            } catch (Exception e) {
                System.out.println("asdsads_" + e.toString());
                try { mmr.release(); } catch (Exception ignored) { }
                return;
            }
            byte[] b = mmr.getEmbeddedPicture();
            // The retriever is released right after reading the picture, whether or not one was
            // found.
            try { mmr.release(); } catch (Exception ignored) { }
            if (b != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                NotifyPlayer.remoteViews.setImageViewBitmap(R.id.icon, bitmap);
            }else {
                // With no embedded art, Picasso loads NotifyPlayer.icon into the notification's
                // icon view instead.
                Picasso.get()
                        .load(NotifyPlayer.icon)
                        .into(NotifyPlayer.remoteViews, R.id.icon, new int[]{0});
            }
        } else {
            // Online tracks without an icon URL fall back to the same default notification icon.
            if (track.icon == null || track.icon.isEmpty()) {
                Picasso.get()
                        .load(NotifyPlayer.icon)
                        .into(NotifyPlayer.remoteViews, R.id.icon, new int[]{0});
            } else {
                Picasso.get()
                        .load(track.icon)
                        .into(NotifyPlayer.remoteViews, R.id.icon, new int[]{0});
            }
        }
        NotifyPlayer.remoteViews.setImageViewResource(R.id.play, (R.drawable.ic_pause));
        NotifyPlayer.remoteViews.setTextViewText(R.id.name, track.name);
        NotifyPlayer.remoteViews.setTextViewText(R.id.artist, track.artist);
        NotificationWork.StartService();

        MainActivity.works.views.minPlayer.view.setVisibility(View.VISIBLE);
        MainActivity.UpdateFullPlayer();

        // GetTrack runs only for online lists; downloads and radio skip it.
        if (MainActivity.works.typeList != TypeList.downloads && MainActivity.works.typeList != TypeList.radio) {
            new GetTrack(track).execute();
        }

        // Resets progress so the previous track's position does not show until the runnable next
        // runs.
        MainActivity.works.views.minPlayer.seekBar.setProgress(0);
        MainActivity.works.views.fullPlayer.seekBar.setProgress(0);

        MediaSource mediaSource;
        // Local files use a DefaultDataSourceFactory with just the user agent, so the shared HTTP
        // header set is not applied to them.
        if (MainActivity.works.typeList == TypeList.downloads) {
            mediaSource = new ProgressiveMediaSource.Factory(
                    new DefaultDataSourceFactory(MainActivity.app.context, URLs.getUserAgentWindow()), new DefaultExtractorsFactory()).createMediaSource(Uri.parse(track.url));
        } else {
            String track_url = track.url;
            if (MainActivity.works.typeList == TypeList.radio) {
                // Radio URLs are switched from http to https before streaming.
                track_url = track_url.replace("http:", "https:");
            }
            // The cookie header is refreshed from the app cookies before each stream; when cookies
            // is null, any cookie set earlier stays in the property set.
            if (MainActivity.app.cookies != null) {
                httpDataSourceFactory.getDefaultRequestProperties().set("cookie", MainActivity.app.cookies.toString());
            }
            mediaSource = new ProgressiveMediaSource.Factory(httpDataSourceFactory).createMediaSource(Uri.parse(track_url));
        }

        // prepare replaces whatever was loaded, and requesting play makes the listener's
        // STATE_READY branch run once enough is buffered.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);

        MainActivity.works.views.minPlayer.trackName.setText(track.name);

        //Обновляем адаптер списка композиций, для отображения текущей композиции
        Tracks tracks_adapter = (Tracks) MainActivity.gridView.getAdapter();
        // The adapter can be null when the grid has none, so the refresh is skipped then.
        if (tracks_adapter != null) {
            tracks_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void seekTo(long seek) {
        // Seeks are ignored until a track has been chosen; the value is passed to ExoPlayer in
        // milliseconds.
        if (track == null) {
            return;
        }
        player.seekTo(seek);
    }

    @Override
    public void playPause(){
        if (player == null) {
            return;
        }
        // Flipping playWhenReady pauses or resumes without releasing the source; the icons are
        // updated right after.
        player.setPlayWhenReady(!player.getPlayWhenReady());
        changeImagesPlay();
    }

    private void changeImagesPlay() {
        if (track == null) {
            return;
        }
        // Pause icon while playback is requested, play icon otherwise, applied to all three player
        // views.
        int img = player.getPlayWhenReady() ? R.drawable.ic_pause : R.drawable.ic_play;
        MainActivity.works.views.minPlayer.trackPlay.setImageDrawable(MainActivity.app.context.getResources().getDrawable(img));
        MainActivity.works.views.fullPlayer.play.setImageDrawable(MainActivity.app.context.getResources().getDrawable(img));
        NotifyPlayer.remoteViews.setImageViewResource(R.id.play, img);
        NotificationWork.StartService();
    }

    @Override
    public Track getCurrentTrack(){
        return track;
    }

    @Override
    public void setCurrentTrack(Track track){
        this.track = track;
    }

    @Override
    public void destroy(){
        // Stops and releases the shared player; setting it to null stops the runnable from
        // rescheduling and makes isPlay return false.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public boolean isPlay(){
        // Reports the requested state rather than whether sound is actually playing, so buffering
        // counts as playing.
        if (player != null) {
            return player.getPlayWhenReady();
        }else{
            return false;
        }
    }

}
