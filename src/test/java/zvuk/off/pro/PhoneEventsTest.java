/*
 * Feeds the player phone events (headset plug and unplug, noisy audio, call state, audio focus and
 * headset-button presses) and checks after each one whether playback runs. Every test starts with
 * telephony enabled and Device.playFirstOfTwo(), so track One of two 30 s Downloads files is
 * playing. Each test ends with Device.finish() releasing the activity. Broadcasts go through the
 * application context, and each is followed by a short Device.run so that the clock moves and the
 * receivers' work runs before the checks.
 */
package zvuk.off.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneEventsTest {
    private Context app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Telephony is reported as available before the activity starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Device.playFirstOfTwo();
    }

    @After
    public void finish() {
        Device.finish();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        Device.run(() -> false, 10);
    }

    /**
     * ACTION_HEADSET_PLUG's state extra is 0 for unplugged and 1 for plugged.
     */
    private Intent plug(int state) {
        return new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state);
    }

    /** Presses the headset button this many times, then waits out the counting window. */
    private void press(int times) {
        for (int i = 0; i < times; i++) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            // Sent as an ordered broadcast, the way media-button events are delivered.
            app.sendOrderedBroadcast(intent, null);
            Device.run(() -> false, 10);
        }
        // The 600 ms wait outlasts the half-second window in which presses are counted together.
        Device.run(() -> false, 600);
    }

    private static boolean playing() {
        return MainActivity.musicPlayer.isPlay();
    }

    @Test
    public void headsetCallsAudioFocusAndHeadsetButtonActBehindTheirSettings() {
        send(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Unplugging pauses; with playOnHeadConnect off, plugging in again doesn't resume.
        send(plug(0));
        assertFalse(playing());
        send(plug(1));
        assertFalse(playing());
        // Turning on the play-on-head-connect and play-on-call-finish options makes the next
        // plug-in resume playback.
        Device.saveSettings(-1, R.id.playOnHeadConnect, R.id.playOnCallFinish);
        send(plug(1));
        assertTrue(playing());

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing pauses, and going back to idle resumes.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(playing());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(playing());
        // After a manual pause, the end of a call must not resume playback.
        MainActivity.works.views.minPlayer.trackPlay.performClick();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(playing());

        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A duckable loss still pauses; a gain resumes after both a transient and a full loss.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertFalse(playing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(playing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(playing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(playing());

        send(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        send(plug(0));
        assertFalse(playing());
        send(plug(1));

        // One press pauses, and two presses move to the next track, Two.
        press(1);
        assertFalse(playing());
        press(2);
        assertEquals("Two", Device.current());

        // A headset already in when the next start registers: its state comes at once, as no plug-in.
        Device.finish();
        app.sendStickyBroadcast(plug(1));
        Device.start();
        assertFalse(playing());
    }

    @Test
    public void headsetButtonCountsPressesWithinHalfASecond() {
        // With default settings, one press pauses and the next resumes; three presses in one
        // window leave both playback and the track unchanged.
        press(1);
        assertFalse(playing());
        press(1);
        assertTrue(playing());
        press(3);
        assertTrue(playing());
        assertEquals("One", Device.current());
        // With playPauseOnOneClickGarniture toggled, a single press no longer pauses.
        Device.saveSettings(-1, R.id.playPauseOnOneClickGarniture);
        press(1);
        assertTrue(playing());
    }
}
