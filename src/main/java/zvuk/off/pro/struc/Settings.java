/*
 * A Gson-mapped settings record with no logic of its own: a theme, a grid column count, and eight
 * boolean switches whose names pair pause or play reactions with headset, call and other-audio
 * events.
 */
package zvuk.off.pro.struc;

import com.google.gson.annotations.SerializedName;

public class Settings {

    @SerializedName("theme")
    public Themes theme;
    @SerializedName("numcolumns")
    public int numcolumns;
    @SerializedName("nextOnTwoClickGarniture")
    public boolean nextOnTwoClickGarniture;
    @SerializedName("playPauseOnOneClickGarniture")
    public boolean playPauseOnOneClickGarniture;
    @SerializedName("pauseOnHeadDisconect")
    public boolean pauseOnHeadDisconect;
    @SerializedName("playOnHeadConnect")
    public boolean playOnHeadConnect;
    @SerializedName("pauseOnCallInputOutput")
    public boolean pauseOnCallInputOutput;
    @SerializedName("playOnCallFinish")
    public boolean playOnCallFinish;
    @SerializedName("pauseOnAllAudioStart")
    public boolean pauseOnAllAudioStart;
    @SerializedName("playOnAllAudioFinish")
    public boolean playOnAllAudioFinish;
}
