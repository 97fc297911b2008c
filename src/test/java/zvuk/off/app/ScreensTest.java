/*
 * Drives the Settings, CreateTheme and AccauntRestore screens under Robolectric and checks what
 * they write into MainActivity's shared appState and mainLayout. Each test first calls
 * AppStart.start(). The first two tests call it again later and read the state it reloads, so a
 * value counts as saved only if it survives that restart. Dialogs are found through
 * ShadowAlertDialog.getLatestAlertDialog(), so each tap that opens a dialog must come right before
 * the lookup that uses it.
 */
package zvuk.off.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Function;

import zvuk.off.app.model.scheme.ColorScheme;
import zvuk.off.app.model.scheme.Colors;
import zvuk.off.app.model.scheme.Theme;

/** app's other screens: Settings, CreateTheme, the restore screen's e-mail check. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void settingsSavesEachChangeAtOnceAndTheyComeBackOnTheNextStart() {
        AppStart.start();
        Settings screen = Robolectric.buildActivity(Settings.class).setup().get();
        // Three options are toggled and the theme picker is opened; nothing is saved explicitly,
        // so each click must persist on its own.
        screen.findViewById(R.id.playOnCallFinish).performClick();
        screen.findViewById(R.id.pauseOnHeadDisconect).performClick();
        screen.findViewById(R.id.loadImg).performClick();
        screen.findViewById(R.id.theme).performClick();
        // Item 1 of the theme list is expected to be NIGHT, in both the button text and the list
        // page's background.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Theme: NIGHT", ((TextView) screen.findViewById(R.id.theme)).getText().toString());
        // The chosen theme reaches the live main layout at once, not only the stored state.
        assertEquals(Color.parseColor("#606060"), ((ColorDrawable) MainActivity.mainLayout.pageList.view.getBackground()).getColor());
        screen.findViewById(R.id.createTheme).performClick();
        assertEquals(CreateTheme.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Opening the theme editor also finishes Settings.
        assertTrue(screen.isFinishing());

        // The second start reloads the stored settings, so each check below proves that an earlier
        // click was kept.
        AppStart.start();
        assertTrue(MainActivity.appState.settings.playOnCallFinish);
        assertFalse(MainActivity.appState.settings.pauseOnHeadDisconnect);
        // nextOnTwoClickGarniture was not clicked above, so this is its value as loaded.
        assertTrue(MainActivity.appState.settings.nextOnTwoClickGarniture);
        assertFalse(MainActivity.appState.loadImages);
        assertEquals(ColorScheme.NIGHT, MainActivity.appState.colorScheme);
        // A freshly built Settings shows the restored value in its checkbox.
        assertTrue(((CheckBox) Robolectric.buildActivity(Settings.class).setup().get().findViewById(R.id.playOnCallFinish)).isChecked());
    }

    @Test
    public void eachThemeEditorChangesOnlyItsOwnGroupAndOkSavesAndAppliesTheCustomTheme() {
        AppStart.start();
        CreateTheme editor = Robolectric.buildActivity(CreateTheme.class).setup().get();
        // buttons[i], parts[i] and groups[i] line up: button i opens the editor for one Theme
        // group, part i is the view to tap in that editor's sample, and group i reads that group
        // from a Theme.
        int[] buttons = {R.id.editItemDownloaded, R.id.editItemFavorite, R.id.editItemTrack, R.id.editNotification, R.id.editPageList,
                R.id.editPageMenu, R.id.editPanelOpenPlayer, R.id.editPanelPlayerControl, R.id.editPanelTopMenu};
        int[] parts = {R.id.parent, R.id.parent, R.id.artist, R.id.notiNext, R.id.pageList, R.id.menuNews, R.id.actionButton, R.id.playerView, R.id.title};
        Function<Theme, Colors>[] groups = new Function[]{(Function<Theme, Colors>) t -> t.itemDownloadedColors,
                (Function<Theme, Colors>) t -> t.itemFavoriteColors, (Function<Theme, Colors>) t -> t.itemTrackColors,
                (Function<Theme, Colors>) t -> t.notificationColors, (Function<Theme, Colors>) t -> t.pageListColors,
                (Function<Theme, Colors>) t -> t.pageMenuColors, (Function<Theme, Colors>) t -> t.panelOpenPlayerColors,
                (Function<Theme, Colors>) t -> t.panelPlayerControlColors, (Function<Theme, Colors>) t -> t.panelTopMenuColors};
        // Holds the last editor dialog; its positive button saves the theme after the loop.
        AlertDialog sample = null;
        for (int i = 0; i < buttons.length; i++) {
            Gson gson = new Gson();
            // A Gson round trip gives a deep snapshot, so later changes to the live custom theme
            // can't show through it.
            Theme before = gson.fromJson(gson.toJson(MainActivity.appState.customTheme), Theme.class);
            editor.findViewById(buttons[i]).performClick();
            sample = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(sample).getView().findViewById(parts[i]).performClick();
            // Tapping a part opens a colour list, and item 7 is the value the checks below expect
            // as #D32F2F.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
            // Only group i may differ from the snapshot; for i = 2 (editItemTrack),
            // itemTrackColors must change and the other eight groups' JSON must stay equal.
            for (int g = 0; g < groups.length; g++) {
                String was = gson.toJson(groups[g].apply(before)), now = gson.toJson(groups[g].apply(MainActivity.appState.customTheme));
                if (g == i) assertNotEquals(was, now);
                else assertEquals(was, now);
            }
        }
        // The artist part from the track editor took item 7's value.
        assertEquals("#D32F2F", MainActivity.appState.customTheme.itemTrackColors.artist);
        sample.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the main-thread work queued by the OK click finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ColorScheme.CUSTOM, MainActivity.appState.colorScheme);
        assertEquals("#D32F2F", MainActivity.mainLayout.itemTrackColors.artist);

        AppStart.start();
        assertEquals(ColorScheme.CUSTOM, MainActivity.appState.colorScheme);
        // After a restart, the top-menu text colour from the last editor is both stored and
        // applied to the title view.
        assertEquals("#D32F2F", MainActivity.mainLayout.panelTopMenuColors.text);
        assertEquals(Color.parseColor("#D32F2F"), MainActivity.mainLayout.panelTopMenu.title.getCurrentTextColor());
    }

    @Test
    public void restoreWithAnInvalidEmailDoesNothing() {
        AppStart.start();
        AccauntRestore screen = Robolectric.buildActivity(AccauntRestore.class).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText("ann.example.org");
        // The address has no '@', so the tap is rejected: no dialog appears and the screen stays
        // open.
        screen.findViewById(R.id.restore).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
    }
}
