/*
 * Holds the application-wide values reached through MainActivity.app: the Context that the storage
 * classes and Themes use for preferences and string resources, player and download channel
 * strings, a downloads folder path and a cookie map.
 */
package zvuk.off.pro.struc;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class APP {

    @SerializedName("context")
    public Context context;
    @SerializedName("channelPlayer")
    public String channelPlayer;
    @SerializedName("channelPlayerName")
    public String channelPlayerName;
    @SerializedName("channelDownload")
    public String channelDownload;
    @SerializedName("channelDownloadName")
    public String channelDownloadName;
    @SerializedName("downloadsFolder")
    public String downloadsFolder;
    @SerializedName("cookies")
    public Map<String, String> cookies;
}
