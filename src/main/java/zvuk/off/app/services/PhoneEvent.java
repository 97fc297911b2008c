/*
 * Ties playback to system events: audio focus changes, headphone unplug and plug, phone call state
 * and headset button presses each toggle MainActivity.player, gated by flags in
 * MainActivity.appState.settings. The constructor registers all four sources at once and keeps
 * their receivers and listeners in fields, so unregisterAll can remove them with the same context.
 * Because every action goes through playPause, which is a toggle, every handler except the
 * headset-button one first checks isPlaying. That way it only pauses a playing player and only
 * resumes a paused one. The headset-button click count is static and shared by every
 * GarnitureControl instance.
 */
package zvuk.off.app.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import zvuk.off.app.MainActivity;

public class PhoneEvent {

    private Context context;
    private BroadcastReceiver noisyReceiver;
    private PhoneStateListener callStateListener;
    private boolean pausedByCall;
    private static TelephonyManager telephonyManager;
    private static boolean telephonyAvailable = false;
    private static int garnitureClickCount = 0;
    private ComponentName mediaButtonReceiver;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Listener on phone and headset events
     * @param context - context for service
     */
    public PhoneEvent(Context context) {
        this.context = context;
        registerAllListeners();
    }

    private void registerAllListeners() {
        // Each registration has its own try, so an exception from one source does not stop the
        // later ones from registering. The exception itself is discarded.
        try {
            registerAudioFocus();
        } catch (Exception ignored) { }
        try {
            registerNoisyReceiver();
        } catch (Exception ignored) { }
        try {
            registerPhoneStateListener();
        } catch (Exception ignored) { }
        try {
            registerMediaButton();
        } catch (Exception ignored) { }
    }

    @SuppressWarnings("deprecation")
    private void registerAudioFocus() {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting focus on the music stream. The listener is stored in audioFocusListener
        // as it is passed, because abandonAudioFocus needs that same object.
        audioManager.requestAudioFocus(audioFocusListener = focusChange -> {
            // Losing focus pauses only when something is playing, and resuming needs the player
            // paused, so the playPause toggle never flips the wrong way. A loss that allows ducking
            // is left to the system, which lowers the volume; a paused player stays paused.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if(MainActivity.appState.settings.pauseOnAllAudioStart && MainActivity.player != null && MainActivity.player.isPlaying()) {
                    MainActivity.player.playPause();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if(MainActivity.appState.settings.playOnAllAudioFinish && MainActivity.player != null && !MainActivity.player.isPlaying()) {
                    MainActivity.player.playPause();
                }
            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Counts presses of the headset hook button and decides what they mean after a 500 ms window.
     * Other keys and key-down events change nothing.
     */
    public static class GarnitureControl extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (intent.getAction() == null)
                return;
            if (!intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON))
                return;
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                    // The count is static because each media-button broadcast may reach a new
                    // GarnitureControl instance, and only a static field carries the count between
                    // presses.
                    garnitureClickCount++;
                    // Handler() binds to the looper of the thread running onReceive, so the
                    // delayed runnable runs on that same thread.
                    Handler h = new Handler();
                    // clicks within the delay are counted together: one toggles playback, two skips
                    Runnable r = () -> {
                        if (garnitureClickCount == 1 && MainActivity.appState.settings.playPauseOnOneClickGarniture) {
                            if (MainActivity.player != null)
                                MainActivity.player.playPause();
                        }
                        if (garnitureClickCount == 2 && MainActivity.appState.settings.nextOnTwoClickGarniture) {
                            if (MainActivity.player != null)
                                MainActivity.player.next();
                        }
                        garnitureClickCount = 0;
                    };
                    // Only the first click schedules the decision; later clicks in the window just
                    // raise the count. For example, presses at 0 ms and 300 ms leave the count at
                    // 2 when the runnable runs at 500 ms, so next() runs. A third press before
                    // then makes it 3, which matches neither case and is simply reset to 0.
                    if (garnitureClickCount == 1)
                        h.postDelayed(r, 500);
                }
            }
            // Reached for every media-button intent that passes the action checks above, whatever
            // its key or key action.
            abortBroadcast();
        }
    }

    private void registerMediaButton() {
        // The component is kept so unregisterAll can remove the same registration.
        mediaButtonReceiver = new ComponentName(context, GarnitureControl.class);
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
    }

    private void registerNoisyReceiver() {
        // One receiver object handles both actions and branches on the action, so a single
        // unregisterReceiver call in unregisterAll removes both registrations.
        noisyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null)
                    return;
                if (intent.getAction() == null)
                    return;
                if(intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    if(!MainActivity.appState.settings.pauseOnHeadDisconnect)
                        return;
                    // Checking isPlaying keeps the playPause toggle from starting a paused player
                    // when headphones are pulled out.
                    if(MainActivity.player == null || !MainActivity.player.isPlaying())
                        return;
                    MainActivity.player.playPause();
                } else if(intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    if(!MainActivity.appState.settings.playOnHeadConnect)
                        return;
                    // this broadcast also arrives on unplug and, with the current state, on
                    // registration; only react to a new connect
                    if(intent.getIntExtra("state", 0) != 1 || isInitialStickyBroadcast())
                        return;
                    if(MainActivity.player == null || MainActivity.player.isPlaying())
                        return;
                    MainActivity.player.playPause();
                }
            }
        };
        context.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ACTION_HEADSET_PLUG is sticky, so the current plug state arrives as soon as this
            // registers; the receiver leaves a paused player paused then.
            context.registerReceiver(noisyReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
    }

    private void registerPhoneStateListener() {
        callStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook both pause. On an answered call, ringing pauses and sets
                // pausedByCall; off-hook then finds the player paused and leaves the flag set, so
                // the later idle state resumes playback.
                if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if(MainActivity.appState.settings.pauseOnCallInputOutput)
                        if(MainActivity.player != null && MainActivity.player.isPlaying()) {
                            MainActivity.player.playPause();
                            pausedByCall = true;
                        }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // Only playback that the call paused resumes. Listening also reports the
                    // current state at once, and that idle state starts nothing.
                    if(MainActivity.appState.settings.playOnCallFinish)
                        if(pausedByCall && MainActivity.player != null && MainActivity.player.getCurrentTrack() != null && !MainActivity.player.isPlaying())
                            MainActivity.player.playPause();
                    // Cleared on every idle state, so a call that found the player already paused
                    // never resumes it.
                    pausedByCall = false;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Devices without telephony skip call listening. telephonyManager and telephonyAvailable
        // are static, so the PhoneEvent constructed last decides them for every instance.
        telephonyAvailable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        if(telephonyAvailable) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Removes only what this instance stored, so it must be called on the same PhoneEvent that
     * registered. Each step runs only if its registration object was created.
     */
    public void unregisterAll() {
        if(noisyReceiver != null)
            context.unregisterReceiver(noisyReceiver);
        if(mediaButtonReceiver != null) {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        }
        if(audioFocusListener != null)
            ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
        if(callStateListener != null) {
            if(telephonyAvailable)
                telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
