/*
 * Shows the playback-automation checkboxes, the image-loading checkbox and the current theme, all
 * read from and written to the shared MainActivity.appState. onCreate fills each checkbox from
 * that state before attaching listeners, so the initial setChecked calls save nothing. After that,
 * any toggle of the eight automation boxes copies all eight into appState.settings and saves them
 * through AccountStore. Picking a theme in the dialog applies it through ColorBinder, repaints
 * this screen with applyThemeColors and saves the choice, while the create-theme button replaces
 * this activity with CreateTheme.
 */
package zvuk.off.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zvuk.off.app.model.scheme.ColorScheme;
import zvuk.off.app.theme.ColorBinder;
import zvuk.off.app.storage.AccountStore;
import zvuk.off.app.storage.ThemeRegistry;

public class Settings extends AppCompatActivity {

    CheckBox pauseOnHeadDisconnect;
    CheckBox playOnHeadConnect;
    CheckBox pauseOnCallInputOutput;
    CheckBox playOnCallFinish;
    CheckBox pauseOnAllAudioStart;
    CheckBox playOnAllAudioFinish;
    CheckBox playPauseOnOneClickGarniture;
    CheckBox nextOnTwoClickGarniture;
    TextView themeText;
    LinearLayout background;
    CheckBox loadImg;

    /**
     * One listener serves all eight automation checkboxes. It ignores which button changed, copies
     * every box into appState.settings and then saves the whole settings object. A new box
     * therefore has to be added both here and in onCreate.
     */
    CompoundButton.OnCheckedChangeListener settingsListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            MainActivity.appState.settings.pauseOnHeadDisconnect = pauseOnHeadDisconnect.isChecked();
            MainActivity.appState.settings.playOnHeadConnect = playOnHeadConnect.isChecked();
            MainActivity.appState.settings.pauseOnCallInputOutput = pauseOnCallInputOutput.isChecked();
            MainActivity.appState.settings.playOnCallFinish = playOnCallFinish.isChecked();
            MainActivity.appState.settings.pauseOnAllAudioStart = pauseOnAllAudioStart.isChecked();
            MainActivity.appState.settings.playOnAllAudioFinish = playOnAllAudioFinish.isChecked();
            MainActivity.appState.settings.playPauseOnOneClickGarniture = playPauseOnOneClickGarniture.isChecked();
            MainActivity.appState.settings.nextOnTwoClickGarniture = nextOnTwoClickGarniture.isChecked();
            AccountStore.saveSettings();
        }
    };

    /**
     * finish() drops this screen from the back stack, so leaving CreateTheme does not return here.
     */
    public void OnClickCreateTheme(View v) {
        startActivity(new Intent(this, CreateTheme.class));
        finish();
    }

    public void OnClickTheme(View v) {
        // Lists ThemeRegistry.names() in order and maps the tapped index to a scheme by position:
        // 0 is standard, 1 is night and 2 is custom. An index above 2 applies no scheme, but it
        // still repaints, relabels and saves the scheme already in appState. The registry order
        // must therefore match these three positions.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.theme))
                .setItems(ThemeRegistry.names().toArray(new String[0]), (dialog, item) -> {
                    if(item == 0) {
                        ColorBinder.applyTheme(ColorScheme.STANDART, true);
                    } else if(item == 1) {
                        ColorBinder.applyTheme(ColorScheme.NIGHT, true);
                    } else if(item == 2) {
                        ColorBinder.applyTheme(ColorScheme.CUSTOM, true);
                    }
                    applyThemeColors();
                    // The label is rebuilt from appState.colorScheme after applyTheme, so it shows
                    // whichever scheme ColorBinder left in the shared state, upper-cased. For
                    // example, choosing the night entry gives the theme string followed by ":
                    // NIGHT".
                    themeText.setText(getResources().getString(R.string.theme) + ": " + MainActivity.appState.colorScheme.name().toUpperCase());
                    AccountStore.saveTheme();
                });
        builder.show();
    }

    /**
     * Paints this screen from the color strings held in MainActivity.mainLayout. Every string goes
     * through Color.parseColor, which throws on a malformed value, so a bad color in the current
     * theme stops the repaint partway.
     */
    void applyThemeColors() {
        background.setBackgroundColor(Color.parseColor(MainActivity.mainLayout.panelPlayerControlColors.fullBackground));
        pauseOnHeadDisconnect.setTextColor(Color.parseColor(MainActivity.mainLayout.itemTrackColors.artist));
        playOnHeadConnect.setTextColor(Color.parseColor(MainActivity.mainLayout.itemTrackColors.artist));
        pauseOnCallInputOutput.setTextColor(Color.parseColor(MainActivity.mainLayout.itemTrackColors.artist));
        playOnCallFinish.setTextColor(Color.parseColor(MainActivity.mainLayout.itemTrackColors.artist));
        pauseOnAllAudioStart.setTextColor(Color.parseColor(MainActivity.mainLayout.itemTrackColors.artist));
        playOnAllAudioFinish.setTextColor(Color.parseColor(MainActivity.mainLayout.itemTrackColors.artist));
        playPauseOnOneClickGarniture.setTextColor(Color.parseColor(MainActivity.mainLayout.itemTrackColors.artist));
        nextOnTwoClickGarniture.setTextColor(Color.parseColor(MainActivity.mainLayout.itemTrackColors.artist));
        themeText.setTextColor(Color.parseColor(MainActivity.mainLayout.itemTrackColors.download));
        // The rounded frame behind the theme label is built only when both the stroke color and
        // the fill color exist. Otherwise the label keeps whatever background it already had,
        // including one left from an earlier theme. The stroke width of 1 and the radius of 15 are
        // in pixels.
        if(MainActivity.mainLayout.itemTrackColors.shapeStroke != null && MainActivity.mainLayout.itemTrackColors.shapeColor != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(1, Color.parseColor(MainActivity.mainLayout.itemTrackColors.shapeStroke));
            gradientDrawable.setColor(Color.parseColor(MainActivity.mainLayout.itemTrackColors.shapeColor));
            gradientDrawable.setCornerRadius(15);
            themeText.setBackground(gradientDrawable);
        }
        loadImg.setTextColor(Color.parseColor(MainActivity.mainLayout.itemTrackColors.artist));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        background = findViewById(R.id.background);
        pauseOnHeadDisconnect = findViewById(R.id.pauseOnHeadDisconect);
        playOnHeadConnect = findViewById(R.id.playOnHeadConnect);
        pauseOnCallInputOutput = findViewById(R.id.pauseOnCallInputOutput);
        playOnCallFinish = findViewById(R.id.playOnCallFinish);
        pauseOnAllAudioStart = findViewById(R.id.pauseOnAllAudioStart);
        playOnAllAudioFinish = findViewById(R.id.playOnAllAudioFinish);
        playPauseOnOneClickGarniture = findViewById(R.id.playPauseOnOneClickGarniture);
        nextOnTwoClickGarniture = findViewById(R.id.nextOnTwoClickGarniture);
        themeText = findViewById(R.id.theme);
        loadImg = findViewById(R.id.loadImg);

        // Checked states are set before the listeners are attached in the next block. If the two
        // blocks were swapped, each setChecked would fire settingsListener and save settings
        // during startup.
        pauseOnHeadDisconnect.setChecked(MainActivity.appState.settings.pauseOnHeadDisconnect);
        playOnHeadConnect.setChecked(MainActivity.appState.settings.playOnHeadConnect);
        pauseOnCallInputOutput.setChecked(MainActivity.appState.settings.pauseOnCallInputOutput);
        playOnCallFinish.setChecked(MainActivity.appState.settings.playOnCallFinish);
        pauseOnAllAudioStart.setChecked(MainActivity.appState.settings.pauseOnAllAudioStart);
        playOnAllAudioFinish.setChecked(MainActivity.appState.settings.playOnAllAudioFinish);
        playPauseOnOneClickGarniture.setChecked(MainActivity.appState.settings.playPauseOnOneClickGarniture);
        nextOnTwoClickGarniture.setChecked(MainActivity.appState.settings.nextOnTwoClickGarniture);

        pauseOnHeadDisconnect.setOnCheckedChangeListener(settingsListener);
        playOnHeadConnect.setOnCheckedChangeListener(settingsListener);
        pauseOnCallInputOutput.setOnCheckedChangeListener(settingsListener);
        playOnCallFinish.setOnCheckedChangeListener(settingsListener);
        pauseOnAllAudioStart.setOnCheckedChangeListener(settingsListener);
        playOnAllAudioFinish.setOnCheckedChangeListener(settingsListener);
        playPauseOnOneClickGarniture.setOnCheckedChangeListener(settingsListener);
        nextOnTwoClickGarniture.setOnCheckedChangeListener(settingsListener);

        themeText.setText(getResources().getString(R.string.theme) + ": " + MainActivity.appState.colorScheme.name().toUpperCase());
        // loadImg has its own listener and its own store call, separate from settingsListener.
        // Like the other boxes, it is filled before its listener is attached.
        loadImg.setChecked(MainActivity.appState.loadImages);
        loadImg.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MainActivity.appState.loadImages = loadImg.isChecked();
            AccountStore.saveLoadImg();
        });

        applyThemeColors();
    }
}
