/*
 * Drives zvuk.off.app.MainActivity under Robolectric the way a user would, by tapping views,
 * sending broadcasts and activity results, and changing phone and headset states. It then checks
 * the static state MainActivity exposes (mainLayout, player, appState, currentTracks) and what the
 * shadow Application recorded. Each test starts through AppStart, which clears currentTracks first
 * because that state is static and outlives one activity. Many steps end by idling the main
 * looper, so that work posted by receivers and clicks has run before the assertions.
 */
package zvuk.off.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import zvuk.off.Host;
import zvuk.off.app.controller.ApiUrls;
import zvuk.off.app.storage.RequestCodes;
import zvuk.off.app.services.MusicService;
import zvuk.off.app.services.PhoneEvent;
import zvuk.off.pro.struc.item.Track;

/** app's main screen: its jobs as a user runs them from it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void startShowsTheListPageWithTheMenuOneSwipeAwayAndStartsPlayerServiceAndBanner() {
        MainActivity activity = AppStart.start();
        // The pager opens on page 1, the list; the menu is page 0, one swipe away.
        assertEquals(1, MainActivity.mainLayout.viewPager.getCurrentItem());
        assertEquals(2, MainActivity.mainLayout.viewPager.getAdapter().getCount());
        assertSame(MainActivity.mainLayout.viewPager, MainActivity.mainLayout.pageMenu.getParent());
        assertSame(MainActivity.player.getPlayer(), MainActivity.mainLayout.panelPlayerControl.playerView.getPlayer());
        // The first started service is MusicService with ServiceStarter.START, the foreground
        // start action.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals("zvuk.off.app.services.MusicService", service.getComponent().getClassName());
        assertEquals("com.nkdroid.alertdialog.action.startforeground", service.getAction());
        assertEquals("Ad banner (stand-in)", ((TextView) activity.findViewById(R.id.bannerView)).getText().toString());
    }

    @Test
    public void favouritesShowTheStoredOnesAndTheActionButtonRemovesThePlayingTrackAndPlaysTheNext() {
        ArrayList<Track> stored = AppStart.tracks("a", "b", "c");
        // Favourites are stored as Gson JSON under key json in the favorites preferences; they are
        // written before start so the activity finds them.
        app().getSharedPreferences("favorites", Context.MODE_PRIVATE).edit().putString("json", new Gson().toJson(stored)).commit();
        MainActivity activity = AppStart.start();
        AppStart.click(activity, R.id.menuFavorite);
        assertEquals(activity.getString(R.string.favorites), MainActivity.mainLayout.panelTopMenu.title.getText().toString());
        assertEquals(3, MainActivity.mainLayout.pageList.trackList.getCount());

        AppStart.row(0).performClick();
        assertEquals("a", MainActivity.player.getCurrentTrack().name);
        MainActivity.mainLayout.panelOpenPlayer.actionButton.performClick();
        assertEquals("b", MainActivity.player.getCurrentTrack().name);
        assertEquals(2, MainActivity.mainLayout.pageList.trackList.getCount());
        String json = app().getSharedPreferences("favorites", Context.MODE_PRIVATE).getString("json", null);
        assertFalse(json.contains("download/a"));
        assertTrue(json.contains("download/c"));
    }

    @Test
    public void downloadsListTheMp3FilesOfTheDownloadsFolder() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        new File(dir, "Artist - Song.mp3").createNewFile();
        // A non-mp3 file beside the mp3 checks the filter: two files give one row, named without
        // the .mp3 ending, whose url is the file's absolute path.
        new File(dir, "notes.txt").createNewFile();
        MainActivity activity = AppStart.start();
        AppStart.click(activity, R.id.menuDownloads);
        assertEquals(1, MainActivity.mainLayout.pageList.trackList.getCount());
        assertEquals("Artist - Song", ((TextView) AppStart.row(0).findViewById(R.id.name)).getText().toString());
        assertEquals(new File(dir, "Artist - Song.mp3").getAbsolutePath(), MainActivity.currentTracks.get(0).url);
    }

    @Test
    public void voiceSearchAsksTheRecogniserAndItsResultBecomesTitleAndSearch() {
        MainActivity activity = AppStart.start();
        AppStart.click(activity, R.id.voiceSearch);
        // The voice search button starts the recogniser for a result under
        // RequestCodes.VOICE_SEARCH, so the result below comes back with that code.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals(RequestCodes.VOICE_SEARCH, request.requestCode);

        ArrayList<String> words = new ArrayList<>();
        words.add("night song");
        // The first recognised phrase becomes the top title and the list address, the same one
        // that ApiUrls.buildSearchUrl builds.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words));
        assertEquals("night song", MainActivity.mainLayout.panelTopMenu.title.getText().toString());
        assertEquals(ApiUrls.buildSearchUrl("night song"), MainActivity.appState.listUrl);
        // Turns the looper until the search's loading dialog is gone, for at most 20000 ms.
        Host.waitForLoading(20000);
    }

    @Test
    public void backClosesPanelsThenReturnsFromTheMenuAndCloseAllWorksAndDestroyStopEverything() {
        ActivityController<MainActivity> controller = AppStart.controller();
        MainActivity activity = controller.get();
        MainActivity.mainLayout.panelOpenPlayer.contentLayout.setVisibility(View.GONE);
        // First back press: a hidden content layout of the open-player panel is shown again.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, MainActivity.mainLayout.panelOpenPlayer.contentLayout.getVisibility());
        MainActivity.mainLayout.panelOpenPlayer.videoLayout.setVisibility(View.VISIBLE);
        MainActivity.mainLayout.panelPlayerControl.playerView.setPlayer(null);
        // Second press: a visible video layout is hidden and the player is put back on the control
        // panel's player view, which was cleared just above.
        activity.onBackPressed();
        assertEquals(View.GONE, MainActivity.mainLayout.panelOpenPlayer.videoLayout.getVisibility());
        assertSame(MainActivity.player.getPlayer(), MainActivity.mainLayout.panelPlayerControl.playerView.getPlayer());
        MainActivity.mainLayout.viewPager.setCurrentItem(0);
        // Third press, from the menu page: back returns to the list page instead of finishing.
        activity.onBackPressed();
        assertEquals(1, MainActivity.mainLayout.viewPager.getCurrentItem());
        assertFalse(activity.isFinishing());

        // The closeAllWorks broadcast finishes the activity once the looper has run its receiver.
        activity.sendBroadcast(new Intent("closeAllWorks"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        Intent stop = null;
        // Drains every service start recorded so far and keeps the last, which destroy must have
        // made with the stop action.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) stop = i;
        assertEquals("com.nkdroid.alertdialog.action.stopforeground", stop.getAction());
        // No anonymous receiver class of MainActivity or PhoneEvent, named like MainActivity$1,
        // may stay registered after destroy.
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers())
            assertFalse(w.broadcastReceiver.getClass().getName().matches("zvuk.off.app.(MainActivity|services.PhoneEvent)\\$\\d+"));
    }

    @Test
    public void notificationIsPostedAndItsButtonsActOnThePlayerAndTheApp() {
        MainActivity activity = AppStart.start();
        // Playing queues a service start; building MusicService from that intent and running
        // onStartCommand posts the foreground notification, whose content view must be the shared
        // RemoteViews.
        MainActivity.player.play(AppStart.tracks("a", "b", "c"), 0);
        Intent start = shadowOf(app()).getNextStartedService();
        MusicService service = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1).get();
        assertSame(MusicService.notificationViews, shadowOf(service).getLastForegroundNotification().contentView);

        // apply inflates the RemoteViews into real views so that their buttons can be clicked
        // here.
        View buttons = MusicService.notificationViews.apply(activity, null);
        clickAndIdle(buttons, R.id.notiNext);
        assertEquals("b", MainActivity.player.getCurrentTrack().name);
        clickAndIdle(buttons, R.id.notiPrev);
        assertEquals("a", MainActivity.player.getCurrentTrack().name);
        clickAndIdle(buttons, R.id.notiPlayPause);
        assertFalse(MainActivity.player.isPlaying());
        clickAndIdle(buttons, R.id.notification);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        clickAndIdle(buttons, R.id.notiClose);
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks the view with id under parent, then runs what the click posted to the main looper.
     */
    private static void clickAndIdle(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headsetCallAndHeadsetButtonEventsActOnThePlayerBehindTheirSettings() {
        // Telephony is declared before start; the call-state steps below rely on it.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        AppStart.start();
        MainActivity.player.play(AppStart.tracks("a", "b"), 0);
        app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.player.isPlaying());
        // A headset plugged in (state 1) does not resume playback while playOnHeadConnect is off;
        // after it is turned on, the same broadcast resumes it.
        app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.player.isPlaying());
        MainActivity.appState.settings.playOnHeadConnect = true;
        app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.player.isPlaying());

        TelephonyManager phone = app().getSystemService(TelephonyManager.class);
        // With playOnCallFinish on, a ringing call pauses and the return to idle resumes; but when
        // playPause has paused playback before the ringing, idle leaves it paused.
        MainActivity.appState.settings.playOnCallFinish = true;
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MainActivity.player.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(MainActivity.player.isPlaying());
        MainActivity.player.playPause();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(MainActivity.player.isPlaying());
        // Transient focus loss with ducking still pauses playback.
        shadowOf(app().getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertFalse(MainActivity.player.isPlaying());
        // A listener set up while the phone is idle and a headset is in: neither state starts playback.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.player.isPlaying());
        MainActivity.player.playPause();
        // A new PhoneEvent registers while the sticky plug broadcast is present and the phone is
        // idle; playback stays paused, and then all its receivers are removed.
        new PhoneEvent(app()).unregisterAll();
        assertFalse(MainActivity.player.isPlaying());

        // Two presses of the headset button within half a second: next. (The program's own
        // receiver answers the same action; it is left out here.)
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers())
            if (w.broadcastReceiver instanceof zvuk.off.pro.standart.PhoneEvent.GarnitureControl) app().unregisterReceiver(w.broadcastReceiver);
        // Each press is a single ACTION_UP of the headset hook, sent as an ordered broadcast.
        for (int i = 0; i < 2; i++) {
            app().sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Moves the looper's clock 600 ms on, past the half-second window, so the two presses are
        // acted on as next: a to b.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("b", MainActivity.player.getCurrentTrack().name);
    }

    @Test
    public void disableAdsHidesTheBanner() {
        MainActivity activity = AppStart.start();
        AppStart.click(activity, R.id.menuDisableAds);
        // Only the banner's parent is hidden; the banner view itself stays in the layout.
        assertEquals(View.GONE, MainActivity.mainLayout.parentAdView.getVisibility());
        assertNotNull(activity.findViewById(R.id.bannerView));
    }
}
