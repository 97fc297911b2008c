/*
 * One playlist's id, name and track count, all kept as strings.
 */
package zvuk.off.pro.struc.item;

import com.google.gson.annotations.SerializedName;

public class Playlist {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("count")
    public String count;
}
