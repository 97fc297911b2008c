/*
 * Robolectric tests run the account dialogs and playlist calls of the program against a local
 * site. They read the outcome from MainActivity.account, the latest dialog, the latest toast and
 * the accaunt shared preferences. Every test registers a fresh email, and the small helpers type
 * into and press views of whichever dialog showed last, so each step acts on the dialog the
 * previous click opened. OnSite.loaded is given the condition each site round trip must reach
 * before the asserts.
 */
package zvuk.off.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zvuk.off.pro.OnSite.click;
import static zvuk.off.pro.OnSite.item;
import static zvuk.off.pro.OnSite.loaded;
import static zvuk.off.pro.OnSite.row;
import static zvuk.off.pro.OnSite.start;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zvuk.off.pro.accaunt.Registr;
import zvuk.off.pro.enums.TypeList;
import zvuk.off.pro.struc.item.Playlist;

/** The program's account and playlists against the site stand-in (stubs/site). */
@RunWith(RobolectricTestRunner.class)
public class SiteAccountTest {

    /**
     * Counts addresses made in this run; with System.nanoTime it keeps two calls from giving the
     * same email.
     */
    private static int accounts;

    private static String email() {
        return "user" + System.nanoTime() + "." + ++accounts + "@zvuk.test";
    }

    private static AlertDialog dialog() {
        // The cast needs an AlertDialog to be the latest dialog; type, press and pickFirst all act
        // through it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    private static void press(int id) {
        dialog().findViewById(id).performClick();
    }

    /** Picks the first entry of the list dialog now showing. */
    private static void pickFirst() {
        ListView list = dialog().getListView();
        // Clicks position 0 with no item view and id 0, which fires the list dialog's item
        // listener for the first entry.
        list.performItemClick(null, 0, 0);
    }

    private static String stored(String key) {
        // Returns null when the key is absent, which the logout test relies on to show the stored
        // email was removed.
        return MainActivity.app.context.getSharedPreferences("accaunt", Context.MODE_PRIVATE).getString(key, null);
    }

    /** A new account registered through the program, which logs it in. */
    private static String loggedIn(String name, String password) {
        String email = email();
        // Registr is run directly, without the dialogs; the wait ends once account and its
        // playlists are both set, which marks the login as finished.
        new Registr(email, name, password).execute();
        loaded(() -> MainActivity.account != null && MainActivity.account.playlists != null);
        return email;
    }

    /** Fills the registration form, reached from the login form, and sends it. */
    private static void register(String email, String name) {
        // Registration is reached from the login form, so registr is pressed twice: the first
        // press switches to the registration form, and the second sends it.
        click(R.id.categoryAccount);
        press(R.id.registr);
        type(R.id.email, email);
        type(R.id.password, "secret");
        type(R.id.username, name);
        press(R.id.registr);
    }

    @Test
    public void registrationShowsTheSiteErrorsAndLogsInOnSuccess() throws Exception {
        start();
        String email = email();
        register(email, "Ann Lee");
        loaded(() -> MainActivity.account != null && MainActivity.account.playlists != null);
        assertEquals("Регистрация завершена, Ann Lee", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann Lee", MainActivity.account.username);
        assertEquals(email, stored("email"));

        // After logging out, registering the same email again brings the site's duplicate message.
        // account stays null and the registration form stays open, as the username field shows.
        click(R.id.categoryAccount);
        press(R.id.exit);
        register(email, "Ann");
        loaded(() -> ShadowToast.getTextOfLatestToast().contains("уже зарегистрирован"));
        assertEquals("E-mail " + email + " уже зарегистрирован", ShadowToast.getTextOfLatestToast());
        assertNull(MainActivity.account);
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.username) instanceof EditText);
    }

    @Test
    public void loginChecksThePasswordLogOutForgetsItAndStartLogsInAgain() throws Exception {
        start();
        String email = loggedIn("Bob Stone", "secret");
        click(R.id.categoryAccount);
        assertEquals(email, ((TextView) dialog().findViewById(R.id.email)).getText().toString());
        press(R.id.exit);
        assertNull(MainActivity.account);
        assertNull(stored("email"));
        MainActivity.ShowCreatePlaylist();
        type(R.id.name, "Later");
        press(R.id.create);
        loaded(() -> true);

        click(R.id.categoryAccount);
        type(R.id.email, email);
        type(R.id.password, "wrong");
        // A wrong password leaves account null and keeps the login form open, as the auth button
        // still present shows.
        press(R.id.auth);
        loaded(() -> dialog().isShowing() && dialog().findViewById(R.id.auth) != null);
        assertNull(MainActivity.account);
        type(R.id.email, email);
        type(R.id.password, "secret");
        press(R.id.auth);
        loaded(() -> MainActivity.account != null && MainActivity.account.playlists != null);
        assertEquals("Bob Stone", MainActivity.account.username);
        // A successful login stores the password in the accaunt preferences next to the email.
        assertEquals("secret", stored("password"));

        // Clearing the static account before start leaves only the stored email and password, so
        // the account that appears afterwards comes from the login at startup.
        MainActivity.account = null;
        start();
        loaded(() -> MainActivity.account != null && MainActivity.account.playlists != null);
        assertEquals("Bob Stone", MainActivity.account.username);
        assertEquals(email, MainActivity.account.email);
    }

    @Test
    public void playlistsAreCreatedFilledOpenedEmptiedAndDeleted() throws Exception {
        start();
        loggedIn("Cid", "pw");
        click(R.id.categoryAccount);
        press(R.id.createPlaylist);
        type(R.id.name, "Road mix");
        press(R.id.create);
        loaded(() -> MainActivity.account.playlists.size() == 1);
        Playlist playlist = MainActivity.account.playlists.get(0);
        assertEquals("Road mix", playlist.name);
        // A new playlist reports its count as the string 0.
        assertEquals("0", playlist.count);

        // The text of row 2 is kept so the playlist opened later can be checked to hold that same
        // track; pickFirst adds it to the only playlist.
        String track = row(2);
        item(2).menu.performClick();
        MainActivity.works.views.menuTrack.clickPlaylist.performClick();
        pickFirst();
        loaded(() -> true);

        click(R.id.categoryAccount);
        // Opening the first playlist switches the list to TypeList.playlist with its one track.
        press(R.id.playlists);
        pickFirst();
        loaded(() -> MainActivity.tracks.size() == 1);
        assertEquals(TypeList.playlist, MainActivity.works.typeList);
        assertEquals(track, row(0));

        item(0).menu.performClick();
        // Inside a playlist the menu's playlist entry reads remove, and clicking it empties the
        // list.
        assertEquals(MainActivity.context.getString(R.string.remove_from_playlist),
                MainActivity.works.views.menuTrack.textPlaylist.getText().toString());
        MainActivity.works.views.menuTrack.clickPlaylist.performClick();
        loaded(() -> MainActivity.tracks.isEmpty());

        click(R.id.categoryAccount);
        press(R.id.deletePlaylist);
        pickFirst();
        loaded(() -> MainActivity.account.playlists.isEmpty());
    }
}
