/*
 * Robolectric tests drive the mini player, full player, downloads list, player notification and
 * end-of-track handling through real view clicks. They then check the static state on MainActivity
 * (works, musicPlayer, tracks, parent) and the icons and text the views show. Each test builds its
 * scene through the Device helpers, and the @After method calls Device.finish after every test.
 * seek is the one local helper: it waits for layout, taps the bar at a fraction of its width and
 * reads the progress back in seconds.
 */
package zvuk.off.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zvuk.off.pro.Device.icon;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import zvuk.off.pro.enums.ModePlay;
import zvuk.off.pro.enums.TypeList;
import zvuk.off.pro.notification.NotifyPlayer;
import zvuk.off.pro.struc.views.FullPlayer;
import zvuk.off.pro.struc.views.MinPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @After
    public void finish() {
        Device.finish();
    }

    /** A tap on the bar while paused, then the position the next refresh shows, in seconds. */
    private static int seek(SeekBar bar, float fraction) {
        // The tap is placed as a fraction of the bar's width, so the helper first waits for a
        // width above zero; before layout there is no width to scale the fraction by.
        Device.run(() -> bar.getWidth() > 0, 100);
        Device.tap(bar, fraction);
        // The predicate never holds, so this call serves only to let the 1100 pass, long enough
        // for the refresh the doc comment relies on to move the bar's progress.
        Device.run(() -> false, 1100);
        return bar.getProgress();
    }

    @Test
    public void playerControlsActOnThePlayingTrack() throws Exception {
        // The asserts below rely on this leaving the first of two tracks, named One, playing with
        // the mini player shown and the pause icon on its play button.
        Device.playFirstOfTwo();
        MinPlayer mini = MainActivity.works.views.minPlayer;
        FullPlayer full = MainActivity.works.views.fullPlayer;
        assertEquals(View.VISIBLE, mini.view.getVisibility());
        assertEquals("One", mini.trackName.getText().toString());
        assertEquals(R.drawable.ic_pause, icon(mini.trackPlay));

        // Pausing first keeps the position at the tapped spot, which the seek helper needs. The
        // loose bounds (at most 10 for a 20% tap, at least 20 for an 80% tap) still tell the two
        // taps apart despite rounding in the tap and refresh.
        mini.trackPlay.performClick();
        assertFalse(MainActivity.musicPlayer.isPlay());
        assertEquals(R.drawable.ic_play, icon(full.play));
        assertTrue(seek(mini.seekBar, 0.2f) <= 10);
        assertTrue(seek(mini.seekBar, 0.8f) >= 20);
        // Prev from about 80% into the track goes back to the start of the same track, not to the
        // previous one: progress drops under 5 and the current name stays One.
        mini.trackPrev.performClick();
        Device.run(() -> false, 1100);
        assertTrue(mini.seekBar.getProgress() < 5);
        assertEquals("One", Device.current());
        mini.trackPlay.performClick();
        assertTrue(MainActivity.musicPlayer.isPlay());

        // While playing, next and prev switch tracks with no wait before Device.current shows the
        // new name.
        mini.trackNext.performClick();
        assertEquals("Two", Device.current());
        mini.trackPrev.performClick();
        assertEquals("One", Device.current());

        // Three clicks step through REPEAT_ONE, RANDOM and REPEAT_PLAYLIST, so the cycle ends on
        // the mode it started from. The middle click goes through the full player, which shows
        // that both views share one mode in works.modePlay and both icons follow every change.
        ModePlay[] modes = {ModePlay.REPEAT_ONE, ModePlay.RANDOM, ModePlay.REPEAT_PLAYLIST};
        int[] icons = {R.drawable.ic_repeat_current, R.drawable.ic_random, R.drawable.ic_repeat_playlist};
        for (int i = 0; i < 3; i++) {
            (i == 1 ? full.mode : mini.mode).performClick();
            assertEquals(modes[i], MainActivity.works.modePlay);
            assertEquals(icons[i], icon(mini.mode));
            assertEquals(icons[i], icon(full.mode));
        }
    }

    @Test
    public void fullPlayerOpensOverTheListAndCloses() throws Exception {
        // Theme 1 gives the status-bar colours asserted below: #000000 while the full player
        // covers the list and #333333 once it is closed.
        MainActivity activity = Device.playFirstOfTwo();
        Device.saveSettings(1);
        FullPlayer full = MainActivity.works.views.fullPlayer;
        // Tapping the mini player's track name opens the full player as a second child of
        // MainActivity.parent, on top of the list.
        MainActivity.works.views.minPlayer.trackName.performClick();
        assertEquals(2, MainActivity.parent.getChildCount());
        assertEquals(Color.parseColor("#000000"), activity.getWindow().getStatusBarColor());
        // This click pauses, as seek needs, and the full player's bar is then tapped high first
        // and low second.
        MainActivity.works.views.minPlayer.trackPlay.performClick();
        assertTrue(seek(full.seekBar, 0.8f) >= 20);
        assertTrue(seek(full.seekBar, 0.2f) <= 10);

        full.showText.performClick();
        assertEquals(View.GONE, full.panelControls.getVisibility());
        full.closeText.performClick();
        assertEquals(View.VISIBLE, full.panelControls.getVisibility());

        // The down button and the back press further on must both close the full player the same
        // way, leaving parent with one child and the list's #333333 status bar.
        full.down.performClick();
        assertEquals(1, MainActivity.parent.getChildCount());
        assertEquals(Color.parseColor("#333333"), activity.getWindow().getStatusBarColor());
        MainActivity.works.views.minPlayer.trackName.performClick();
        activity.onBackPressed();
        assertEquals(1, MainActivity.parent.getChildCount());
        assertEquals(Color.parseColor("#333333"), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void downloadsListPlaysLocalFilesAndItsFavouriteButtonDeletes() throws Exception {
        // The 2 matches the 0:02 duration the row later shows. The second file's bitrate metadata
        // is set to null, so when the player moves on to it the bitrate field reads empty.
        File one = Device.mp3("One", "Artist A", 2);
        File two = Device.mp3("Two", "Artist B", 2);
        ShadowMediaMetadataRetriever.addMetadata(two.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, null);
        Device.start();
        Device.downloads();
        assertEquals(TypeList.downloads, MainActivity.works.typeList);
        assertEquals(2, MainActivity.gridView.getChildCount());
        // The row is found by name rather than by position, so the test does not depend on the
        // order of the list.
        View row = MainActivity.gridView.getChildAt(Device.row("One"));
        assertEquals("Artist A", ((TextView) row.findViewById(R.id.artist)).getText().toString());
        assertEquals("0:02", ((TextView) row.findViewById(R.id.time)).getText().toString());

        Device.play("One");
        FullPlayer full = MainActivity.works.views.fullPlayer;
        assertEquals("One", full.name.getText().toString());
        assertEquals("Artist A", full.artist.getText().toString());
        // Bitrate reads 128 for the first file. The size line is the byte length over 1024 with
        // two decimals: for example, 2048 bytes show as 2.00 KB.
        assertEquals("128", full.bitrate.getText().toString());
        assertEquals(new DecimalFormat("0.00").format(one.length() / 1024.0) + " KB", full.memory.getText().toString());
        // For a local file the download button is hidden and the favourite button carries the
        // delete icon.
        assertEquals(View.INVISIBLE, full.download.getVisibility());
        assertEquals(R.drawable.ic_delete, icon(full.addfavorite));

        // In the downloads list this button deletes the file: after 100 the file is gone, tracks
        // and grid drop to one, and the player moves to Two, whose null bitrate shows as an empty
        // string.
        full.addfavorite.performClick();
        Device.run(() -> false, 100);
        assertFalse(one.exists());
        assertEquals(1, MainActivity.tracks.size());
        assertEquals(1, MainActivity.gridView.getChildCount());
        assertEquals("Two", MainActivity.tracks.get(0).name);
        assertEquals("Two", full.name.getText().toString());
        assertEquals("", full.bitrate.getText().toString());
    }

    @Test
    public void notificationShowsTheTrackAndItsButtonsActOnPlayerAndActivity() throws Exception {
        MainActivity activity = Device.playFirstOfTwo();
        // The last started service intent is the one the player sent to NotifyPlayer; building the
        // service from it and running one start command makes it post its foreground notification.
        List<Intent> started = shadowOf(activity.getApplication()).getAllStartedServices();
        NotifyPlayer service = Robolectric.buildService(NotifyPlayer.class, started.get(started.size() - 1))
                .create().startCommand(0, 1).get();
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so its buttons
        // can be clicked like ordinary views. Each click is followed by a 100 wait so its effect
        // reaches the player.
        View view = notification.contentView.apply(activity.getApplication(), new FrameLayout(activity.getApplication()));
        assertEquals("One", ((TextView) view.findViewById(R.id.name)).getText().toString());

        view.findViewById(R.id.next).performClick();
        Device.run(() -> false, 100);
        assertEquals("Two", Device.current());
        view.findViewById(R.id.prev).performClick();
        Device.run(() -> false, 100);
        assertEquals("One", Device.current());
        view.findViewById(R.id.play).performClick();
        Device.run(() -> false, 100);
        assertFalse(MainActivity.musicPlayer.isPlay());

        // The body of the notification starts MainActivity, while cancel finishes the running
        // activity.
        view.findViewById(R.id.notification).performClick();
        Device.run(() -> false, 100);
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        view.findViewById(R.id.cancel).performClick();
        Device.run(() -> false, 100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextAndPreviousWrapAndTheEndOfATrackFollowsTheMode() throws Exception {
        Device.mp3("One", "A", 2);
        Device.mp3("Two", "B", 2);
        Device.mp3("Three", "C", 2);
        Device.start();
        Device.downloads();
        MinPlayer mini = MainActivity.works.views.minPlayer;
        // Starting on the last of three tracks, index 2, sets up both wraps: next goes to 0 and
        // prev from 0 goes back to 2.
        Device.play(MainActivity.tracks.get(2).name);
        mini.trackNext.performClick();
        assertEquals(0, MainActivity.works.currentTrack);
        mini.trackPrev.performClick();
        assertEquals(2, MainActivity.works.currentTrack);
        // Left playing, the two-second track ends within 8000 and the starting mode moves on from
        // 2 to 0. The first test's three-click cycle shows that starting mode is REPEAT_PLAYLIST.
        assertTrue(Device.run(() -> MainActivity.works.currentTrack == 0, 8000));

        // One click sets REPEAT_ONE: progress rises to at least 1 and then returns to 0 as the
        // same track restarts, so currentTrack stays 0 and play continues.
        mini.mode.performClick();
        assertTrue(Device.run(() -> mini.seekBar.getProgress() >= 1, 6000));
        assertTrue(Device.run(() -> mini.seekBar.getProgress() == 0, 6000));
        assertEquals(0, MainActivity.works.currentTrack);
        assertTrue(MainActivity.musicPlayer.isPlay());

        // The second click sets RANDOM; only the restart and continued play are checked, since the
        // next index is not fixed.
        mini.mode.performClick();
        assertTrue(Device.run(() -> mini.seekBar.getProgress() >= 1, 6000));
        assertTrue(Device.run(() -> mini.seekBar.getProgress() == 0, 6000));
        assertTrue(MainActivity.musicPlayer.isPlay());
    }
}
