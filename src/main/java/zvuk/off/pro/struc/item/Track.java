/*
 * One track entry in a list. Favorites identifies tracks by url alone, and Downloads puts the
 * local file path in url, a "m:ss" length in time and blank ids.
 */
package zvuk.off.pro.struc.item;

import com.google.gson.annotations.SerializedName;

public class Track {

    @SerializedName("icon")
    public String icon;
    @SerializedName("name")
    public String name;
    @SerializedName("artist")
    public String artist;
    @SerializedName("time")
    public String time;
    @SerializedName("url")
    public String url;
    @SerializedName("id_artist")
    public String id_artist;
    @SerializedName("id_track")
    public String id_track;
}
