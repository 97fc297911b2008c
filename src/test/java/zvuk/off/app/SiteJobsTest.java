/*
 * Runs the app's site-backed jobs end to end: list loading, voice search, registration, login,
 * logout, restore and playlist handling. Before each test the site is started with
 * AppStart.startSite(). Each test then starts the app and waits for network work with
 * Host.waitForLoading or Host.waitFor, for up to 20000 ms. Accounts are created through the
 * AccauntRegistration screen itself, and results are read from MainActivity's static state
 * (appState, currentTracks, mainLayout) and from the screens' toasts.
 */
package zvuk.off.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jsoup.Jsoup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import zvuk.off.Host;
import zvuk.off.app.controller.ApiUrls;
import zvuk.off.app.storage.AccountStore;

/** app's jobs that need the site (its lists, account and playlists), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SiteJobsTest {

    /**
     * Counts the registrations made in this JVM; the count is part of each generated e-mail.
     */
    private static int accounts;

    @Before
    public void site() throws Exception {
        AppStart.startSite();
    }

    private static <T extends Activity> T screen(Class<T> type) {
        // setup() takes the activity through create, start and resume, so its views are bound and
        // clickable.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Registers a new account through AccauntRegistration; its login then runs too. */
    private static String register(String password) {
        // The counter plus System.nanoTime() keep addresses apart between tests; for example, the
        // third call gives user3-<nanos>@example.org.
        String email = "user" + (++accounts) + "-" + System.nanoTime() + "@example.org";
        AccauntRegistration screen = screen(AccauntRegistration.class);
        type(screen, R.id.username, "Ann");
        type(screen, R.id.email, email);
        type(screen, R.id.password, password);
        screen.findViewById(R.id.registr).performClick();
        // Waits for the loading to end, then for the login that follows registration to set the
        // account.
        Host.waitForLoading(20000);
        Host.waitFor(() -> MainActivity.appState.account != null, 20000);
        return email;
    }

    @Test
    public void popularAndNewsLoadFromTheSiteIntoTheListPageWithTheirTitles() {
        MainActivity activity = AppStart.start();
        // Starting on page 0 means the later check for page 1 proves that the menu switched pages.
        MainActivity.mainLayout.viewPager.setCurrentItem(0);
        AppStart.click(activity, R.id.menuPopular);
        Host.waitForLoading(20000);
        assertEquals(activity.getString(R.string.popular), MainActivity.mainLayout.panelTopMenu.title.getText().toString());
        assertEquals(1, MainActivity.mainLayout.viewPager.getCurrentItem());
        // The popular list is expected to hold 50 tracks, each with a download URL under
        // ApiUrls.baseUrl.
        assertEquals(50, MainActivity.mainLayout.pageList.trackList.getCount());
        String popularFirst = MainActivity.currentTracks.get(0).url;
        assertTrue(popularFirst.startsWith(ApiUrls.baseUrl + "/download/"));
        // Row 0's name view must show the first loaded track.
        assertEquals(MainActivity.currentTracks.get(0).name, ((TextView) AppStart.row(0).findViewById(R.id.name)).getText().toString());

        AppStart.click(activity, R.id.menuNews);
        Host.waitForLoading(20000);
        assertEquals(activity.getString(R.string.news), MainActivity.mainLayout.panelTopMenu.title.getText().toString());
        // News replaces currentTracks, so its first URL differs from popular's.
        assertNotEquals(popularFirst, MainActivity.currentTracks.get(0).url);
    }

    @Test
    public void voiceSearchLoadsTheTracksOfTheSpokenWords() {
        MainActivity activity = AppStart.start();
        AppStart.click(activity, R.id.voiceSearch);
        ArrayList<String> words = new ArrayList<>();
        words.add("Amber Coast");
        // Answers the recognizer request that the tap started with RESULT_OK and one phrase, which
        // the app then searches for.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words));
        Host.waitForLoading(20000);
        assertFalse(MainActivity.currentTracks.isEmpty());
        // Every found track's artist must equal the spoken phrase.
        for (int i = 0; i < MainActivity.currentTracks.size(); i++)
            assertEquals("Amber Coast", MainActivity.currentTracks.get(i).artist);
    }

    @Test
    public void registrationShowsTheSiteErrorsAndOnSuccessSavesTheAccountAndLogsIn() {
        AppStart.start();
        String email = register("secret");
        assertEquals(email, MainActivity.appState.account.email);
        assertEquals("Ann", MainActivity.appState.account.username);
        // The account is also written through AccountStore, not only kept in memory.
        assertEquals(email, AccountStore.load(MainActivity.appState.context).email);

        // Clearing the account lets the check below show that a failed registration leaves it
        // unset.
        MainActivity.appState.account = null;
        AccauntRegistration again = screen(AccauntRegistration.class);
        type(again, R.id.username, "Bob");
        type(again, R.id.email, email);
        type(again, R.id.password, "other");
        again.findViewById(R.id.registr).performClick();
        Host.waitForLoading(20000);
        // Registering the same e-mail again gets the site's already-registered message as a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("уже зарегистрирован"));
        assertNull(MainActivity.appState.account);
    }

    @Test
    public void storedAccountLogsInAgainOnTheNextStartAndLogOutForgetsIt() {
        AppStart.start();
        String email = register("secret");
        // A restart logs in with the stored account; its cookies come later, when the login
        // request ends, hence the wait.
        AppStart.start();
        assertEquals(email, MainActivity.appState.account.email);
        assertTrue(Host.waitFor(() -> MainActivity.appState.account.cookies != null, 20000));
        assertEquals("Ann", MainActivity.appState.account.username);
        assertEquals("2", MainActivity.appState.account.cookies.get("zvAuth"));
        AccauntParametrs screen = screen(AccauntParametrs.class);
        // Logging out clears the account and closes the screen; the next start proves it was
        // removed from storage too.
        screen.findViewById(R.id.logOut).performClick();
        assertNull(MainActivity.appState.account);
        assertTrue(screen.isFinishing());
        AppStart.start();
        assertNull(MainActivity.appState.account);
    }

    @Test
    public void loginLogsInWithTheRightPasswordOnlyAndLinksToRestoreAndRegistration() {
        AppStart.start();
        String email = register("secret");
        // Forgetting the account means only the login below can set it.
        MainActivity.appState.account = null;

        AccauntLogin login = screen(AccauntLogin.class);
        type(login, R.id.email, email);
        type(login, R.id.password, "wrong");
        // With the wrong password the account stays null and the screen stays open.
        login.findViewById(R.id.logIn).performClick();
        Host.waitForLoading(20000);
        assertNull(MainActivity.appState.account);
        assertFalse(login.isFinishing());
        type(login, R.id.password, "secret");
        login.findViewById(R.id.logIn).performClick();
        Host.waitForLoading(20000);
        assertEquals(email, MainActivity.appState.account.email);
        assertEquals("2", MainActivity.appState.account.cookies.get("zvAuth"));
        assertTrue(login.isFinishing());

        // Each link is checked on its own freshly built screen.
        AccauntLogin links = screen(AccauntLogin.class);
        links.findViewById(R.id.restore).performClick();
        assertEquals(AccauntRestore.class.getName(), shadowOf(links).getNextStartedActivity().getComponent().getClassName());
        links = screen(AccauntLogin.class);
        links.findViewById(R.id.registr).performClick();
        assertEquals(AccauntRegistration.class.getName(), shadowOf(links).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restoreShowsTheSiteMessageAndClosesOnlyOnSuccess() {
        AppStart.start();
        String email = register("secret");
        AccauntRestore restore = screen(AccauntRestore.class);
        // An unknown address gets the site's not-found toast and leaves the screen open.
        type(restore, R.id.email, "nobody@example.org");
        restore.findViewById(R.id.restore).performClick();
        Host.waitForLoading(20000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("не найден"));
        assertFalse(restore.isFinishing());
        type(restore, R.id.email, email);
        restore.findViewById(R.id.restore).performClick();
        Host.waitForLoading(20000);
        // On success the toast names the e-mail and the screen finishes.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(email));
        assertTrue(restore.isFinishing());
    }

    @Test
    public void accountScreenCreatesOpensAndDeletesPlaylists() throws Exception {
        AppStart.start();
        register("secret");
        AccauntParametrs screen = screen(AccauntParametrs.class);
        screen.findViewById(R.id.createPlaylist).performClick();
        // The create dialog's view is the EditText itself, so the name is typed straight into it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Road");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper runs the OK click's work; then the wait covers the site request.
        shadowOf(Looper.getMainLooper()).idle();
        Host.waitForLoading(20000);
        assertEquals("Road", MainActivity.appState.account.playlists.get(0).name);

        String id = MainActivity.appState.account.playlists.get(0).id;
        // Adds song 1001 to the new playlist straight through the site, with the account's cookies
        // plus a playlist_id cookie, so opening the playlist has a track to show.
        Jsoup.connect(ApiUrls.baseUrl + "/playlist/add/song/1001").cookies(MainActivity.appState.account.cookies).cookie("playlist_id", id).get();
        // A new screen lists the refreshed playlists.
        screen = screen(AccauntParametrs.class);
        LinearLayout rows = screen.findViewById(R.id.playlists);
        assertEquals("Road", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Tapping the row loads the playlist into the main list under its name and closes the
        // account screen.
        rows.getChildAt(0).findViewById(R.id.parent).performClick();
        Host.waitForLoading(20000);
        assertEquals("Road", MainActivity.mainLayout.panelTopMenu.title.getText().toString());
        assertEquals("Lanterns Line", MainActivity.currentTracks.get(0).name);
        assertTrue(screen.isFinishing());

        // Deleting the only row empties account.playlists once the site answers.
        screen = screen(AccauntParametrs.class);
        ((LinearLayout) screen.findViewById(R.id.playlists)).getChildAt(0).findViewById(R.id.delete).performClick();
        Host.waitForLoading(20000);
        assertTrue(MainActivity.appState.account.playlists.isEmpty());
    }
}
