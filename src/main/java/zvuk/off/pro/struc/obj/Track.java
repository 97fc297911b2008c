/*
 * A fuller track record that adds download count, bitrate, text, video, size and format to the
 * basic fields. Every field is a string, so size and bitrate keep whatever text form they were
 * stored in. It is a separate type from item.Track even though many field names match.
 */
package zvuk.off.pro.struc.obj;

import com.google.gson.annotations.SerializedName;

public class Track {

    @SerializedName("icon")
    public String icon;
    @SerializedName("id_track")
    public String id_track;
    @SerializedName("name")
    public String name;
    @SerializedName("artist")
    public String artist;
    @SerializedName("id_artist")
    public String id_artist;
    @SerializedName("downloads")
    public String downloads;
    @SerializedName("bitrate")
    public String bitrate;
    @SerializedName("text")
    public String text;
    @SerializedName("video")
    public String video;
    @SerializedName("size")
    public String size;
    @SerializedName("format")
    public String format;
    @SerializedName("url")
    public String url;
    @SerializedName("time")
    public String time;
}
