package zvuk.off.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import zvuk.off.Host;

/** What the device side of the program needs around it: files, a decoder, time, and the user's taps. */
final class Device {
    private static ActivityController<MainActivity> controller;

    private Device() {
    }

    /** A fresh main screen, with an audio/mpeg decoder for the player. */
    static MainActivity start() {
        Host.addMp3Decoder();
        Host.createProviders();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitForLoading(20000);
        return controller.get();
    }

    /** Ends the activity, which releases the player and the phone events. */
    static void finish() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** Writes an MP3 into the public Downloads folder; the host's media retriever gives its tags. */
    static File mp3(String title, String artist, int seconds) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, artist + " - " + title + ".mp3");
        Files.write(file.toPath(), site.Mp3.make(title, artist, seconds));
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + seconds * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "128000");
        return file;
    }

    /** Closes the interstitial if one is on screen; true when there was one. */
    static boolean closeAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing()) return false;
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Taps the Downloads category and waits for its list. */
    static void downloads() {
        MainActivity.works.views.panelCategory.categoryDownloads.performClick();
        closeAd();
        Host.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 20000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two 30 s files in Downloads, listed, the first one playing. */
    static MainActivity playFirstOfTwo() throws Exception {
        mp3("One", "Artist A", 30);
        mp3("Two", "Artist B", 30);
        MainActivity activity = start();
        downloads();
        play("One");
        return activity;
    }

    /** Name of the list's current track. */
    static String current() {
        return MainActivity.tracks.get(MainActivity.works.currentTrack).name;
    }

    /** Index of the row with this name in the shown list. */
    static int row(String name) {
        for (int i = 0; i < MainActivity.tracks.size(); i++) if (name.equals(MainActivity.tracks.get(i).name)) return i;
        throw new AssertionError("no row " + name);
    }

    /** Taps the row with this name and lets the player reach READY (it sets the length shown). */
    static void play(String name) {
        MainActivity.gridView.getChildAt(row(name)).performClick();
        run(() -> !"0:00".contentEquals(MainActivity.works.views.fullPlayer.maxTime.getText()), 5000);
        run(() -> false, 300);
    }

    /** Advances the clock in small steps (the player's thread keeps up) until done or the time has passed. */
    static boolean run(BooleanSupplier done, long millis) {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /** A finger's tap on a view at this fraction of its width. */
    static void tap(View view, float fraction) {
        float x = view.getWidth() * fraction, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the settings dialog from the top panel. */
    static Dialog settings() {
        MainActivity.works.views.searchControl.settings.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the settings dialog, taps these views in it, picks a theme unless -1 (0 Standart, 1 Night,
     * 2 Belarus) and saves; true when an interstitial came up and was closed.
     */
    static boolean saveSettings(int theme, int... taps) {
        Dialog dialog = settings();
        for (int id : taps) dialog.findViewById(id).performClick();
        if (theme >= 0) {
            dialog.findViewById(R.id.theme).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(theme);
        }
        dialog.findViewById(R.id.save).performClick();
        return closeAd();
    }

    /** The drawable resource an image view shows. */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
