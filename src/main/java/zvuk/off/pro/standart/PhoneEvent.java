/*
 * Ties the music player to system audio events: audio focus changes, headset plug and unplug,
 * phone call state and headset button clicks each pause, resume or skip, subject to the matching
 * flag in MainActivity.settings. Constructing PhoneEvent registers the four listeners in turn,
 * each in its own try block, so a failure in one does not stop the rest from being tried.
 * Listeners and system handles sit in static fields so that the static destroy() can unregister
 * them later. Every handler checks MainActivity.musicPlayer for null, and the focus, headset and
 * call handlers consult isPlay() so that playPause() toggles only in the wanted direction.
 */
package zvuk.off.pro.standart;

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

import zvuk.off.pro.MainActivity;

public class PhoneEvent {

    /**
     * Component of the GarnitureControl receiver, kept so destroy() can unregister it as the media
     * button receiver.
     */
    private static ComponentName garnitureControl;
    private static BroadcastReceiver headsetBroadcastReceiver;
    /**
     * True when the device has telephony; only then is telephonyManager set, so destroy() checks
     * this before touching it.
     */
    private static boolean mozhnoZvonit;
    /**
     * Set when a ringing or active call paused playback, cleared on the next idle state; it
     * decides whether the end of the call resumes play.
     */
    private static boolean pausedByCall;
    private static PhoneStateListener phoneStateListener;
    private static TelephonyManager telephonyManager;
    /**
     * Kept so destroy() abandons focus with the same listener that requested it.
     */
    private static AudioManager.OnAudioFocusChangeListener audioFocusListener;

    public PhoneEvent() {
        create();
    }

    private void create() {
        try {
            createAudioManager();
        } catch (Exception ignored){}
        try {
            createHeadsetBroadcastReceiver();
        } catch (Exception ignored){}
        try {
            createPhoneStateListener();
        } catch (Exception ignored){}
        try {
            createGarnitureControl();
        } catch (Exception ignored){}
    }

    private void createGarnitureControl() {
        // Media button intents are routed by component to GarnitureControl, which is how its
        // onReceive gets called.
        garnitureControl = new ComponentName(MainActivity.app.context, GarnitureControl.class);
        AudioManager audioManager = (AudioManager) MainActivity.app.context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(garnitureControl);
    }

    private void createAudioManager() {
        AudioManager audioManager = (AudioManager) MainActivity.app.context.getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting focus on the music stream once; the lambda then reacts to later changes
        // as other audio takes or releases focus.
        audioManager.requestAudioFocus(audioFocusListener = focusChange -> {
            // LOSS_TRANSIENT_CAN_DUCK matches neither branch: the system lowers the volume, and a
            // paused player stays paused.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN){
                if (MainActivity.settings.playOnAllAudioFinish && MainActivity.musicPlayer != null){
                    if (!MainActivity.musicPlayer.isPlay()){
                        MainActivity.musicPlayer.playPause();
                    }
                }
            }
            else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT){
                if (MainActivity.settings.pauseOnAllAudioStart && MainActivity.musicPlayer != null){
                    if (MainActivity.musicPlayer.isPlay()){
                        MainActivity.musicPlayer.playPause();
                    }
                }
            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void createHeadsetBroadcastReceiver() {
        headsetBroadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent == null)return;
                if (intent.getAction() == null)return;
                // The plug broadcast also comes on unplugging, with state 0, and once on
                // registration with the current state; only a new state 1 (plugged in) starts
                // paused playback.
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG) && intent.getIntExtra("state", 0) == 1 && !isInitialStickyBroadcast()) {
                    if (MainActivity.settings.playOnHeadConnect && MainActivity.musicPlayer != null){
                        if (!MainActivity.musicPlayer.isPlay()){
                            MainActivity.musicPlayer.playPause();
                        }
                    }
                }
                else if(intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)){
                    if (MainActivity.settings.pauseOnHeadDisconect && MainActivity.musicPlayer != null){
                        if (MainActivity.musicPlayer.isPlay()){
                            MainActivity.musicPlayer.playPause();
                        }
                    }
                }
            }
        };
        // The same receiver object is registered under two filters; the single unregisterReceiver
        // call in destroy() removes both registrations.
        MainActivity.app.context.registerReceiver(headsetBroadcastReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Plug events are only listened for on Lollipop and later, while becoming-noisy, which
        // covers unplugging, is handled on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            MainActivity.app.context.registerReceiver(headsetBroadcastReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
    }

    private void createPhoneStateListener() {
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and a call in progress (off hook) both count as a call starting.
                if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING){
                    if (MainActivity.settings.pauseOnCallInputOutput && MainActivity.musicPlayer != null){
                        if (MainActivity.musicPlayer.isPlay()){
                            MainActivity.musicPlayer.playPause();
                            pausedByCall = true;
                        }
                    }
                }
                else if (state == TelephonyManager.CALL_STATE_IDLE){
                    if (MainActivity.settings.playOnCallFinish && MainActivity.musicPlayer != null){
                        // Only playback that the call paused resumes, so neither a track the user
                        // paused nor the idle state reported on registration starts it.
                        if (pausedByCall && MainActivity.musicPlayer.getCurrentTrack() != null && !MainActivity.musicPlayer.isPlay()){
                            MainActivity.musicPlayer.playPause();
                        }
                    }
                    // Cleared on every idle state, even when the resume setting is off, so an old
                    // pause cannot resume play after a later, unrelated call.
                    pausedByCall = false;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        mozhnoZvonit = MainActivity.app.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        if (mozhnoZvonit){
            telephonyManager = (TelephonyManager) MainActivity.app.context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Count of headset-hook releases in the current 500 ms window; being static, it is shared by
     * every GarnitureControl instance.
     */
    private static int timeClick;

    public static class GarnitureControl extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)return;
            if (intent.getAction() == null)return;
            if (!intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON))return;
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only key releases are counted, so one press and release makes one click.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                    // Only the first click posts the delayed check; further clicks within 500 ms
                    // just raise the count. Example: two clicks 200 ms apart leave timeClick at 2
                    // when the check runs, so next() is called; three or more clicks match neither
                    // branch and do nothing, and the count returns to 0 in every case.
                    timeClick++;
                    // The Handler uses the looper of the thread running onReceive, so the delayed
                    // check runs on that same thread.
                    Handler handler = new Handler();
                    Runnable runnable = () -> {
                        if (timeClick == 1){
                            if (MainActivity.settings.playPauseOnOneClickGarniture && MainActivity.musicPlayer != null){
                                MainActivity.musicPlayer.playPause();
                            }
                        }
                        if (timeClick == 2){
                            if (MainActivity.settings.nextOnTwoClickGarniture && MainActivity.musicPlayer != null){
                                MainActivity.musicPlayer.next();
                            }
                        }
                        timeClick = 0;
                    };
                    if (timeClick == 1) {
                        handler.postDelayed(runnable,500);
                    }
                }
            }
            // Stops the ordered media-button broadcast from reaching other receivers, for every
            // media-button intent that gets this far, not only hook clicks.
            abortBroadcast();
        }
    }

    /**
     * Unregisters whatever the static fields hold; fields still null, because the constructor
     * never ran or a step threw before assigning them, are skipped.
     */
    public static void destroy(){
        if(headsetBroadcastReceiver != null){
            MainActivity.app.context.unregisterReceiver(headsetBroadcastReceiver);
        }
        if (garnitureControl != null){
            AudioManager audioManager = (AudioManager) MainActivity.app.context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.unregisterMediaButtonEventReceiver(garnitureControl);
        }
        if (audioFocusListener != null){
            AudioManager audioManager = (AudioManager) MainActivity.app.context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        if (phoneStateListener != null && mozhnoZvonit){
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

}
