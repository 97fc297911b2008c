package zvuk.off.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import zvuk.off.Host;
import zvuk.off.pro.struc.item.Track;

/** Starts app's MainActivity afresh (its state is static and outlives one activity). */
final class AppStart {

    private AppStart() {
    }

    static ActivityController<MainActivity> controller() {
        Host.createProviders();
        MainActivity.currentTracks = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Starts the site stand-in, with the trust a device has in the site (Host.createProviders). */
    static void startSite() throws Exception {
        Host.createProviders();
        Host.startSite();
    }

    static MainActivity start() {
        return controller().get();
    }

    static void click(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position on the list page, as the list draws it. */
    static View row(int position) {
        return MainActivity.mainLayout.pageList.trackList.getAdapter().getView(position, null, MainActivity.mainLayout.pageList.trackList);
    }

    static ArrayList<Track> tracks(String... names) {
        ArrayList<Track> tracks = new ArrayList<>();
        for (String name : names) {
            Track track = new Track();
            track.name = name;
            track.artist = "Artist " + name;
            track.url = "https://127.0.0.1:9/download/" + name;
            tracks.add(track);
        }
        return tracks;
    }
}
