package zvuk.off.pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import zvuk.off.Host;
import zvuk.off.pro.adapter.Tracks;
import zvuk.off.pro.struc.item.Track;

/** Steps shared by the tests that run the program against the site stand-in (stubs/site). */
final class OnSite {

    private OnSite() {
    }

    /** Opens the main screen with the intent and waits for the popular list it loads at start. */
    static ActivityController<MainActivity> start(Intent intent) throws Exception {
        Host.createProviders();
        Host.startSite();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        loaded(() -> MainActivity.tracks.size() == 50);
        return controller;
    }

    static MainActivity start() throws Exception {
        return start(new Intent(Intent.ACTION_MAIN)).get();
    }

    /** Waits until the condition holds and the program's loading dialog is gone. */
    static void loaded(BooleanSupplier done) {
        assertTrue(Host.waitFor(() -> done.getAsBoolean() && !loading(), 20000));
    }

    /** Waits with the clock moving, as the player's and Picasso's own timing need. */
    static void running(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog instanceof android.app.ProgressDialog;
    }

    /** The list's row i as "artist - name time", or "" past its end. */
    static String row(int i) {
        if (i >= MainActivity.tracks.size()) return "";
        Track t = MainActivity.tracks.get(i);
        return t.artist + " - " + t.name + " " + t.time;
    }

    static Tracks.ViewItem item(int i) {
        return (Tracks.ViewItem) MainActivity.gridView.getChildAt(i).getTag();
    }

    static void click(int id) {
        MainActivity.parent.getRootView().findViewById(id).performClick();
    }
}
