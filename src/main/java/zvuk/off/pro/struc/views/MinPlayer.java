/*
 * Holds the compact player bar's widgets: previous, play, next, download and mode buttons, a track
 * name label, a seek bar and the smartPlayerControl layout. There is no logic here, and every
 * field is null until other code assigns it.
 */
package zvuk.off.pro.struc.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

public class MinPlayer
{
    @SerializedName("view")
    public View view;

    @SerializedName("smartPlayerControl")
    public LinearLayout smartPlayerControl;

    @SerializedName("trackPrev")
    public ImageView trackPrev;

    @SerializedName("trackPlay")
    public ImageView trackPlay;

    @SerializedName("trackNext")
    public ImageView trackNext;

    @SerializedName("trackDownload")
    public ImageView trackDownload;

    @SerializedName("mode")
    public ImageView mode;

    @SerializedName("trackName")
    public TextView trackName;

    @SerializedName("seekBar")
    public SeekBar seekBar;
}
