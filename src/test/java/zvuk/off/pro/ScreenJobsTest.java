/*
 * Robolectric tests cover the screens around the player: favourites from the track menu and full
 * player, the settings dialog and its stored JSON, and the colours each theme gives. They also
 * cover search history, outgoing intents and the interstitial ad. Several tests call Device.finish
 * and then Device.start part way through, to check that what one run stored the next run reads
 * back. track builds a minimal Track whose url is the field favourites match on, while menuText
 * and background read the menu's favourite label and a view's solid background colour.
 */
package zvuk.off.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zvuk.off.pro.Device.icon;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import zvuk.off.pro.builder.IntentByValue;
import zvuk.off.pro.enums.TypeList;
import zvuk.off.pro.notification.NotifyPlayer;
import zvuk.off.pro.struc.Themes;
import zvuk.off.pro.struc.item.Track;
import zvuk.off.pro.struc.views.MenuTrack;

@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    /**
     * The eight checkbox ids of the settings dialog, in the same order as the before array in the
     * settings test. That array holds each box's state before it is tapped once.
     */
    private static final int[] TOGGLES = {R.id.playOnAllAudioFinish, R.id.pauseOnAllAudioStart, R.id.pauseOnHeadDisconect,
            R.id.playOnHeadConnect, R.id.pauseOnCallInputOutput, R.id.playOnCallFinish,
            R.id.playPauseOnOneClickGarniture, R.id.nextOnTwoClickGarniture};

    @After
    public void finish() {
        Device.finish();
    }

    /**
     * Every track built here shares artist and id_track, so only name and url tell two of them
     * apart.
     */
    private static Track track(String name, String url) {
        Track track = new Track();
        track.name = name;
        track.artist = "Artist";
        track.id_track = "/1";
        track.url = url;
        return track;
    }

    private static String menuText() {
        return MainActivity.works.views.menuTrack.textAddFavorite.getText().toString();
    }

    /**
     * The cast throws ClassCastException unless the background is a plain ColorDrawable, so this
     * helper fits only views filled with a solid colour.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void favouritesAreAddedAndRemovedFromMenuAndFullPlayerStoredAndListed() {
        MainActivity activity = Device.start();
        MenuTrack menu = MainActivity.works.views.menuTrack;
        // ShowMenuTrack opens the track menu for a track that is in no list; adding it to
        // favourites turns the label to remove and the icon to delete.
        MainActivity.ShowMenuTrack(track("Name", "https://example.invalid/download/1"));
        menu.clickAddFavorite.performClick();
        assertEquals(activity.getString(R.string.remove_from_favorite), menuText());
        assertEquals(R.drawable.ic_delete, icon(menu.iconAddFavorite));

        // The favourites category lists the one stored track, and the 100 wait lets the grid lay
        // out its row before the row is tapped.
        MainActivity.works.views.panelCategory.categoryFavorite.performClick();
        Device.run(() -> false, 100);
        assertEquals(TypeList.favorites, MainActivity.works.typeList);
        assertEquals(1, MainActivity.gridView.getChildCount());
        MainActivity.gridView.getChildAt(0).performClick();
        Device.run(() -> false, 100);
        ImageView favourite = MainActivity.works.views.fullPlayer.addfavorite;
        assertEquals(R.drawable.ic_delete, icon(favourite));
        // The full player's button removes the favourite and empties the store; the second click
        // adds it back, so the restart below has one favourite to load.
        favourite.performClick();
        assertEquals(R.drawable.ic_addfavorite, icon(favourite));
        assertTrue(MainActivity.favorites.tracks.isEmpty());
        favourite.performClick();

        // After the restart the favourites list is rebuilt from storage, and the url shows it is
        // the same track.
        Device.finish();
        Device.start();
        MainActivity.works.views.panelCategory.categoryFavorite.performClick();
        assertEquals(1, MainActivity.tracks.size());
        assertEquals("https://example.invalid/download/1", MainActivity.tracks.get(0).url);
    }

    @Test
    public void favouritesMatchTracksByUrl() {
        MainActivity activity = Device.start();
        MainActivity.ShowMenuTrack(track("Name", "https://example.invalid/download/1"));
        MainActivity.works.views.menuTrack.clickAddFavorite.performClick();
        // A different url reads as not a favourite.
        MainActivity.ShowMenuTrack(track("Other name", "https://example.invalid/download/2"));
        assertEquals(activity.getString(R.string.add_to_favorite), menuText());
        // The same url under another name reads as a favourite, and removing it through this track
        // empties the store, so both the lookup and the removal go by url.
        MainActivity.ShowMenuTrack(track("Same url", "https://example.invalid/download/1"));
        assertEquals(activity.getString(R.string.remove_from_favorite), menuText());
        MainActivity.works.views.menuTrack.clickAddFavorite.performClick();
        assertTrue(MainActivity.favorites.tracks.isEmpty());
    }

    @Test
    public void settingsDialogSavesJsonThatTheNextStartReadsBackAndApplies() {
        MainActivity activity = Device.start();
        // The taps are every toggle followed by the three-column option; saveSettings(2, taps)
        // picks theme 2, which the asserts show is BELARUS with a #CE1720 top panel.
        int[] taps = new int[TOGGLES.length + 1];
        System.arraycopy(TOGGLES, 0, taps, 0, TOGGLES.length);
        taps[TOGGLES.length] = R.id.numcolumns3;
        Device.saveSettings(2, taps);
        Device.run(() -> false, 100);
        assertEquals(3, MainActivity.gridView.getNumColumns());
        assertEquals(Color.parseColor("#CE1720"), background(MainActivity.works.views.searchControl.topPanel));
        // The settings are stored as JSON under the key json in the settings preferences, and the
        // text must name the chosen theme.
        assertTrue(activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("json", "").contains("BELARUS"));

        Device.finish();
        Device.start();
        Device.run(() -> false, 100);
        assertEquals(Themes.BELARUS, MainActivity.settings.theme);
        assertEquals(3, MainActivity.gridView.getNumColumns());
        Dialog dialog = Device.settings();
        // Each box must read the opposite of its state before the single tap. For example,
        // playOnHeadConnect starts false, so after the tap and a restart it must be checked.
        boolean[] before = {true, true, true, false, true, false, true, true};
        for (int i = 0; i < TOGGLES.length; i++) {
            assertEquals(!before[i], ((CheckBox) dialog.findViewById(TOGGLES[i])).isChecked());
        }
        assertEquals(activity.getString(R.string.theme_belarus), ((TextView) dialog.findViewById(R.id.theme)).getText().toString());
    }

    @Test
    public void eachThemeColoursPanelsRowsTrackMenuAndNotification() throws Exception {
        MainActivity activity = Device.start();
        Device.mp3("One", "Artist", 2);
        Device.downloads();
        // theme, top panel, categories, mini player, full player name, track menu name, notification name and
        // background, row name, status bar
        String[][] palettes = {
                {"1", "#333333", "#202020", "#333333", "#CCCCCC", "#CCCCCC", "#CCCCCC", "#333333", "#232323", "#333333"},
                {"2", "#CE1720", "#007C30", "#5CC585", "#CE1720", "#CE1720", "#FFFFFF", "#CE1720", "#007C30", "#CE1720"},
                {"0", "#2769B5", "#B1B1B1", "#D6D6D6", "#255DBA", "#255DBA", "#255DBA", "#FFFFFF", "#255DBA", "#2769B5"}};
        // Themes are applied in the order 1, 2, 0 through the settings dialog, and after each one
        // every listed view is read. The failure message p[0]:i names the theme and the index into
        // shown.
        for (String[] p : palettes) {
            Device.saveSettings(Integer.parseInt(p[0]));
            Device.run(() -> false, 100);
            // NotifyPlayer.remoteViews is a static field, so the notification layout can be
            // inflated and checked without posting a notification.
            View notification = NotifyPlayer.remoteViews.apply(activity.getApplication(), new FrameLayout(activity.getApplication()));
            TextView row = MainActivity.gridView.getChildAt(0).findViewById(R.id.name);
            int[] shown = {background(MainActivity.works.views.searchControl.topPanel),
                    background(MainActivity.works.views.panelCategory.categorys),
                    background(MainActivity.works.views.minPlayer.view),
                    MainActivity.works.views.fullPlayer.name.getCurrentTextColor(),
                    MainActivity.works.views.menuTrack.name.getCurrentTextColor(),
                    ((TextView) notification.findViewById(R.id.name)).getCurrentTextColor(),
                    background(notification.findViewById(R.id.notification)),
                    row.getCurrentTextColor(), activity.getWindow().getStatusBarColor()};
            for (int i = 0; i < shown.length; i++) assertEquals(p[0] + ":" + i, Color.parseColor(p[i + 1]), shown[i]);
        }
    }

    @Test
    public void searchHistoryKeepsTheFourNewestFirstAcrossStarts() {
        Device.start();
        AutoCompleteTextView box = MainActivity.works.views.searchControl.searchText;
        // Five searches go in and only the four newest survive, newest first: after e the history
        // is e, d, c, b and a is dropped.
        for (String text : new String[]{"a", "b", "c", "d", "e"}) {
            box.setText(text);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        Device.finish();
        Device.start();
        // After the restart, clicking the search button fills the box's adapter with the history
        // read back from storage.
        MainActivity.works.views.searchControl.search.performClick();
        ListAdapter shown = MainActivity.works.views.searchControl.searchText.getAdapter();
        String[] items = new String[shown.getCount()];
        for (int i = 0; i < items.length; i++) items[i] = (String) shown.getItem(i);
        assertArrayEquals(new String[]{"e", "d", "c", "b"}, items);
    }

    @Test
    public void socialButtonOpensItsAddressAndIntentByValueChoosesMailDialOrWeb() {
        MainActivity activity = Device.start();
        // Clearing the queue first makes the next started activity the one the social button
        // sends.
        shadowOf(activity).clearNextStartedActivities();
        ArrayList<View> found = new ArrayList<>();
        // The social button is found by its content description, which holds the same address its
        // intent must open.
        Device.settings().getWindow().getDecorView().findViewsWithText(found, "https://z2.fm", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        Intent social = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals("https://z2.fm", social.getDataString());

        new IntentByValue(activity, "info@example.com");
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("info@example.com", mail.getData().getSchemeSpecificPart());
        new IntentByValue(activity, "+375291234567");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+375291234567", dial.getData().getSchemeSpecificPart());
        new IntentByValue(activity, "https://z2.fm/song1");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        new IntentByValue(activity, "z2.fm/song1");
        assertEquals("http://z2.fm/song1", shadowOf(activity).getNextStartedActivity().getDataString());
        new IntentByValue(activity, "no address");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void interstitialLoadsAtStartShowsOnDownloadsAndThemeChangeAndReloadsAfterClose() {
        Device.start();
        // The ad must be loaded right after start. The two true results are tied by the test's
        // name to the ad showing on opening downloads and on a theme change.
        assertTrue(MainActivity.interstitialAd.isLoaded());
        MainActivity.works.views.panelCategory.categoryDownloads.performClick();
        assertTrue(Device.closeAd());
        assertTrue(Device.saveSettings(1));
    }
}
