/*
 * Runs one whole start of the program in the order its calls need. Host.createProviders and
 * Host.startSite come before any activity is built. Then the chosen MainActivity is set up and the
 * main looper is turned until the loading dialog closes. Its rows are printed numbered from 1 and
 * its screen is drawn to a PNG. Finally the activity is torn down and site.Site is stopped.
 */
package zvuk.off;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.struc.item.Track;

/**
 * The start command (README): starts the site stand-in, opens the program's launcher activity under
 * Robolectric as a device would, lets it load the stand-in's popular list, prints what the screen
 * shows and writes a picture of it under target/.
 * Run only when named: mvn test -Dtest=AppHost; -Dstart=app opens zvuk.off.app.MainActivity instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Host.createProviders();
        Host.startSite();
        // Only the exact value app switches to startApp; any other value, or none, opens
        // zvuk.off.pro.MainActivity.
        if ("app".equals(System.getProperty("start"))) {
            startApp();
            site.Site.stop();
            return;
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Goes on once the dialog has closed or 20000 ms have passed, whichever comes first, so
        // the printout shows whatever rows have arrived by then.
        Host.waitForLoading(20000);

        GridView grid = MainActivity.gridView;
        // tracks is null until a list has loaded; that counts as zero rows and prints the note
        // below.
        int rows = MainActivity.tracks == null ? 0 : MainActivity.tracks.size();
        System.out.println("Screen: " + activity.getClass().getName() + ", list " + MainActivity.works.typeList
                + ", theme " + MainActivity.settings.theme + ", " + grid.getNumColumns() + " column(s)");
        if (rows == 0) System.out.println("No rows came into the list.");
        for (int i = 0; i < rows; i++) {
            Track track = MainActivity.tracks.get(i);
            System.out.println((i + 1) + ". " + track.artist + " - " + track.name + "  " + track.time);
        }
        File png = Host.screenshot(activity, "screen-pro.png");
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
        // Runs the rest of the activity's lifecycle before the site is stopped.
        controller.pause().stop().destroy();
        site.Site.stop();
    }

    private void startApp() throws Exception {
        ActivityController<zvuk.off.app.MainActivity> controller = Robolectric.buildActivity(zvuk.off.app.MainActivity.class).setup();
        Host.waitForLoading(20000);
        zvuk.off.app.model.layout.MainLayout layout = zvuk.off.app.MainActivity.mainLayout;
        // Here the rows come from the list's adapter, not from a static track list as in start.
        int rows = layout.pageList.trackList.getCount();
        System.out.println("Screen: " + zvuk.off.app.MainActivity.class.getName() + ", page " + layout.viewPager.getCurrentItem()
                + ", title " + layout.panelTopMenu.title.getText() + ", scheme " + zvuk.off.app.MainActivity.appState.colorScheme + ", " + rows + " row(s)");
        for (int i = 0; i < rows; i++) {
            // Each adapter item is cast to the zvuk.off.pro Track type imported above.
            Track track = (Track) layout.pageList.trackList.getItemAtPosition(i);
            System.out.println((i + 1) + ". " + track.artist + " - " + track.name + "  " + track.time);
        }
        System.out.println("Picture of the screen: " + Host.screenshot(controller.get(), "screen-app.png").getAbsolutePath());
        controller.pause().stop().destroy();
    }
}
