/*
 * Checks the pro MainActivity on its own. The first test verifies that the panel holders are bound
 * and that the Standart theme's colours reach the top panel, category bar, list, track menu name
 * and status bar. The second test opens the track menu while logged out and checks the message
 * dialog shown by the playlist action. The private start() creates the providers before building
 * the activity and then waits for loading, so both tests work on a settled screen.
 */
package zvuk.off.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zvuk.off.Host;
import zvuk.off.pro.struc.item.Track;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity start() {
        Host.createProviders();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitForLoading(20000);
        return activity;
    }

    /**
     * Reads a view's background colour; a background that isn't a ColorDrawable makes the cast
     * throw.
     */
    private static int background(android.view.View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startBindsEveryPanelAndAppliesTheStandartTheme() {
        MainActivity activity = start();
        assertNotNull(MainActivity.works.views.fullPlayer.seekBar);
        assertNotNull(MainActivity.works.views.minPlayer.trackName);
        assertNotNull(MainActivity.works.views.panelCategory.categoryRadio);
        assertNotNull(MainActivity.works.views.menuTrack.iconPlaylist);
        // After start, parent holds exactly one child.
        assertEquals(1, MainActivity.parent.getChildCount());
        assertEquals(Color.parseColor("#2769B5"), background(MainActivity.works.views.searchControl.topPanel));
        assertEquals(Color.parseColor("#B1B1B1"), background(MainActivity.works.views.panelCategory.categorys));
        assertEquals(Color.parseColor("#FFFFFF"), background(MainActivity.gridView));
        assertEquals(Color.parseColor("#255DBA"), MainActivity.works.views.menuTrack.name.getCurrentTextColor());
        assertEquals(Color.parseColor("#2769B5"), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void playlistActionWhenLoggedOutShowsTheLoginMessage() {
        start();
        // A null static account makes the playlist action take its logged-out path.
        MainActivity.account = null;
        Track track = new Track();
        track.name = "Name";
        track.artist = "Artist";
        track.id_track = "/1";
        track.url = "https://example.invalid/download/1";
        MainActivity.ShowMenuTrack(track);
        MainActivity.works.views.menuTrack.clickPlaylist.performClick();

        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = message.findViewById(R.id.text);
        assertEquals(MainActivity.context.getString(R.string.need_auth), text.getText().toString());
        // The message sits at the bottom of the window, and its ok view dismisses it.
        assertEquals(Gravity.BOTTOM, message.getWindow().getAttributes().gravity);
        assertTrue(message.isShowing());
        message.findViewById(R.id.ok).performClick();
        assertFalse(message.isShowing());
    }
}
