/*
 * Robolectric tests load the program's lists, search, player details, downloads and sharing from a
 * local site and check the rows, player fields and notifications that result. The asserts show
 * that row gives a row's text as artist, name and time, and item gives access to a row's views.
 * loaded and running are given the condition each step waits for while network work finishes.
 */
package zvuk.off.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zvuk.off.pro.OnSite.click;
import static zvuk.off.pro.OnSite.item;
import static zvuk.off.pro.OnSite.loaded;
import static zvuk.off.pro.OnSite.loading;
import static zvuk.off.pro.OnSite.row;
import static zvuk.off.pro.OnSite.running;
import static zvuk.off.pro.OnSite.start;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zvuk.off.Host;
import zvuk.off.pro.connection.URLs;
import zvuk.off.pro.struc.item.Track;
import zvuk.off.pro.struc.views.FullPlayer;
import zvuk.off.pro.themes.WorkTheme;

/** The program's lists, player and downloads against the site stand-in (stubs/site). */
@RunWith(RobolectricTestRunner.class)
public class SiteListsTest {

    @Test
    public void popularListLoadsAtStart() throws Exception {
        start();
        // The first page holds 50 rows, indexes 0 to 49. The url is URLs.sayt plus /download plus
        // id_track, so /1052 gives /download/1052.
        assertEquals("Белый Клён - Дождь и ветер 4:10", row(0));
        assertEquals("Low Orbit - Station Line 4:44", row(49));
        assertEquals("/1052", MainActivity.tracks.get(0).id_track);
        assertEquals(URLs.sayt + "/download/1052", MainActivity.tracks.get(0).url);
        assertEquals("Дождь и ветер", item(0).name.getText().toString());
    }

    @Test
    public void categoriesLoadNewsRadioAndPopular() throws Exception {
        start();
        click(R.id.categoryNews);
        loaded(() -> row(0).equals("Velvet Signal - Lights Dance 3:51"));
        assertEquals(50, MainActivity.tracks.size());

        // Radio gives four stations whose url is the site address switched to http plus /stream/1.
        // enableAdd is false, so the radio list does not page.
        click(R.id.categoryRadio);
        loaded(() -> MainActivity.tracks.size() == 4);
        Track station = MainActivity.tracks.get(0);
        assertEquals("Coast FM", station.name);
        assertEquals("Soft rock and ballads all day", station.artist);
        assertEquals(URLs.sayt.replace("https:", "http:") + "/stream/1", station.url);
        assertFalse(MainActivity.works.enableAdd);
        // The decoder is added before the tap that starts the stream; running then waits until the
        // mini player's play button shows the pause icon.
        Host.addMp3Decoder();
        item(0).parent.performClick();
        running(() -> shadowOf(MainActivity.works.views.minPlayer.trackPlay.getDrawable())
                .getCreatedFromResId() == R.drawable.ic_pause);

        click(R.id.categoryPopular);
        loaded(() -> MainActivity.tracks.size() == 50 && row(0).startsWith("Белый Клён"));
    }

    @Test
    public void scrollingToTheEndOfAFullPageAppendsTheNext() throws Exception {
        start();
        assertTrue(MainActivity.works.enableAdd);
        // Selecting row 49, the last of a full page, and sending an idle scroll state asks for
        // page 2. That page adds 10 rows for 60 in all, and since it is short, enableAdd turns
        // off.
        MainActivity.gridView.setSelection(49);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(MainActivity.gridView).getOnScrollListener()
                .onScrollStateChanged(MainActivity.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        loaded(() -> MainActivity.tracks.size() == 60);
        assertEquals("Белый Клён - Дождь и ветер 4:10", row(0));
        assertEquals(2, MainActivity.works.currentPage);
        assertFalse(MainActivity.works.enableAdd);
        assertEquals(60, MainActivity.gridView.getAdapter().getCount());
    }

    @Test
    public void searchLoadsResultsAndKeepsFourNewestInHistory() throws Exception {
        start();
        AutoCompleteTextView text = MainActivity.works.views.searchControl.searchText;
        // The one-letter search gets no wait, since its condition holds at once, yet it still
        // enters the history. The final list is paper, glass, x, low orbit, with amber dropped as
        // the oldest of five.
        for (String words : new String[]{"amber", "low orbit", "x", "glass", "paper"}) {
            click(R.id.search);
            text.setText(words);
            text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            loaded(() -> words.length() < 2 || words.equals(MainActivity.works.views.searchControl.searchLast));
        }
        assertEquals(7, MainActivity.tracks.size());
        for (int i = 0; i < 7; i++) assertTrue(row(i), row(i).toLowerCase().contains("paper"));
        assertEquals(View.GONE, MainActivity.works.views.searchControl.searchInput.getVisibility());
        assertEquals(Arrays.asList("paper", "glass", "x", "low orbit"), MainActivity.works.views.searchControl.arrayHistory);

        // Clicking search shows the history popup, where glass is second. Typing gla narrows it to
        // one entry, and completing that entry runs the glass search, which gives 5 rows.
        click(R.id.search);
        assertTrue(text.isPopupShowing());
        assertEquals("glass", text.getAdapter().getItem(1));
        text.setText("gla");
        loaded(() -> text.isPopupShowing() && text.getAdapter().getCount() == 1);
        text.setListSelection(0);
        text.performCompletion();
        loaded(() -> MainActivity.tracks.size() == 5 && row(0).startsWith("Glass Atlas"));
    }

    @Test
    public void siteLinkAndTappedRowPlayAndFillTheFullPlayer() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(URLs.sayt + "/song/1002"));
        // Starting with a site song link plays that track at once, shown in the mini player,
        // before any row is tapped.
        ActivityController<MainActivity> controller = start(link);
        FullPlayer full = MainActivity.works.views.fullPlayer;
        loaded(() -> "Winter Song".equals(MainActivity.works.views.minPlayer.trackName.getText().toString()));
        assertEquals("Amber Coast", full.artist.getText().toString());

        item(0).parent.performClick();
        assertEquals(View.VISIBLE, MainActivity.works.views.minPlayer.view.getVisibility());
        // The wait covers the length, the lyrics and the end of loading. The pattern allows 4:09
        // or 4:10 for the length, and memory for a site track is a bare number with no KB suffix.
        running(() -> full.maxTime.getText().toString().startsWith("4:") && full.text.length() > 0 && !loading());
        assertTrue(full.maxTime.getText().toString().matches("4:(09|10)"));
        assertEquals("Дождь и ветер", full.name.getText().toString());
        assertEquals("Белый Клён", full.artist.getText().toString());
        assertTrue(full.text.getText().toString().matches("(?s)every road leads back to you.*\n.*river runs"));
        assertEquals("3.81", full.memory.getText().toString());
        assertEquals("128", full.bitrate.getText().toString());
        assertTrue(full.downloads.getText().toString().matches("Скачиваний \\d+"));
        assertEquals(0, MainActivity.works.currentTrack);

        // Sending the same link again must bring the player back to that song and colour row 0
        // with WorkTheme.backTrack.
        controller.newIntent(link);
        running(() -> "Winter Song".equals(full.name.getText().toString()) && !loading()
                && ((ColorDrawable) item(0).parent.getBackground()).getColor() == Color.parseColor(WorkTheme.backTrack));
    }

    @Test
    public void trackMenuDownloadSavesTheFileAndNotifies() throws Exception {
        start();
        item(1).menu.performClick();
        List<Runnable> tasks = new ArrayList<>();
        // Collecting the tasks instead of running them lets the progress notification be checked
        // before the download starts. Passing null afterwards restores the normal executor for
        // later tasks.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        MainActivity.works.views.menuTrack.clickDownload.performClick();
        ShadowPausedAsyncTask.overrideExecutor(null);
        String name = "Blue Lantern - Fever Again.mp3";
        NotificationManager manager = MainActivity.context.getSystemService(NotificationManager.class);
        Notification progress = shadowOf(manager).getNotification(12);
        assertEquals(name, progress.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(progress.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));

        // Running the download replaces the notification with one that names the downloads folder
        // and has no progress flag. The saved bytes must equal what site.Mp3.make gives for that
        // track.
        tasks.forEach(Runnable::run);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Notification finish = shadowOf(manager).getNotification(12);
        assertEquals(name, finish.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(folder.toString(), finish.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(finish.extras.containsKey(Notification.EXTRA_PROGRESS_INDETERMINATE));
        assertArrayEquals(site.Mp3.make("Fever Again", "Blue Lantern", 254), Files.readAllBytes(new File(folder, name).toPath()));

        // A track whose url cannot be fetched ends with a notification that has no progress flag
        // and shows the download_failed text.
        Track gone = new Track();
        gone.artist = "Nobody";
        gone.name = "Nothing";
        gone.url = "https://example.invalid/download/1";
        MainActivity.ShowMenuTrack(gone);
        MainActivity.works.views.menuTrack.clickDownload.performClick();
        assertTrue(Host.waitFor(() -> !shadowOf(manager).getNotification(23).extras.containsKey(Notification.EXTRA_PROGRESS_INDETERMINATE), 20000));
        assertEquals(MainActivity.context.getString(R.string.download_failed),
                shadowOf(manager).getNotification(23).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void trackMenuOpensTheArtistListAndSharesTheLink() throws Exception {
        MainActivity activity = start();
        running(() -> item(1).icon.getDrawable() != null); // Picasso holds the share's cover target weakly
        // Sharing starts a chooser within 10000 that wraps a send intent. The intent holds artist,
        // name and the song link on a second line, plus a stream extra.
        item(1).menu.performClick();
        MainActivity.works.views.menuTrack.clickShare.performClick();
        Intent[] started = new Intent[1];
        assertTrue(Host.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(started[0].getAction()), 10000));
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Blue Lantern - Fever Again\n" + URLs.sayt + "/song/1036", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        item(1).menu.performClick();
        // The artist entry loads that artist's five tracks, every row starting with the same
        // artist name.
        MainActivity.works.views.menuTrack.clickArtist.performClick();
        loaded(() -> MainActivity.tracks.size() == 5);
        for (int i = 0; i < 5; i++) assertTrue(row(i).startsWith("Blue Lantern - "));
    }
}
