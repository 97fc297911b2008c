/*
 * Holds references to the expanded player's widgets: playback, mode and download buttons, a seek
 * bar with current and maximum time labels, the cover icon, track name and artist, a text view
 * with its show and close buttons, and two layouts for buttons and controls. There is no logic
 * here. Every public field is null until other code assigns it, so callers must fill the holder
 * before reading from it.
 */
package zvuk.off.pro.struc.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

public class FullPlayer
{
    @SerializedName("view")
    public View view;

    @SerializedName("showText")
    public ImageView showText;

    @SerializedName("download")
    public ImageView download;

    @SerializedName("addfavorite")
    public ImageView addfavorite;

    @SerializedName("prev")
    public ImageView prev;

    @SerializedName("play")
    public ImageView play;

    @SerializedName("next")
    public ImageView next;

    @SerializedName("mode")
    public ImageView mode;

    @SerializedName("seekBar")
    public SeekBar seekBar;

    @SerializedName("buttonPanel")
    public LinearLayout buttonPanel;

    @SerializedName("panelControls")
    public LinearLayout panelControls;

    @SerializedName("currentTime")
    public TextView currentTime;

    @SerializedName("maxTime")
    public TextView maxTime;

    @SerializedName("icon")
    public ImageView icon;

    @SerializedName("name")
    public TextView name;

    @SerializedName("artist")
    public TextView artist;

    @SerializedName("text")
    public TextView text;

    /**
     * The down and close buttons, then the download count, size and bitrate labels that GetTrack
     * and Downloads fill.
     */
    @SerializedName("down")
    public ImageView down;

    @SerializedName("closeText")
    public ImageView closeText;

    @SerializedName("downloads")
    public TextView downloads;

    @SerializedName("memory")
    public TextView memory;

    @SerializedName("bitrate")
    public TextView bitrate;
}
