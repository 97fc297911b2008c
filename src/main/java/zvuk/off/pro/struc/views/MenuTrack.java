/*
 * Holds the widgets of a per-track action menu: the track's icon, name and artist, clickable rows
 * for download, favorite, artist, playlist and share, and an AlertDialog reference. The fields
 * start null and carry no behavior.
 */
package zvuk.off.pro.struc.views;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

public class MenuTrack
{
    @SerializedName("view")
    public View view;

    @SerializedName("icon")
    public ImageView icon;

    @SerializedName("name")
    public TextView name;

    @SerializedName("artist")
    public TextView artist;

    @SerializedName("clickDownload")
    public LinearLayout clickDownload;

    @SerializedName("clickAddFavorite")
    public LinearLayout clickAddFavorite;

    /**
     * The favorite and playlist rows also expose their own text and icon views, so their label and
     * image can change apart from the click target. The download, artist and share rows expose
     * only the layout.
     */
    @SerializedName("textAddFavorite")
    public TextView textAddFavorite;

    @SerializedName("iconAddFavorite")
    public ImageView iconAddFavorite;

    @SerializedName("clickArtist")
    public LinearLayout clickArtist;

    @SerializedName("clickPlaylist")
    public LinearLayout clickPlaylist;

    @SerializedName("textPlaylist")
    public TextView textPlaylist;

    @SerializedName("iconPlaylist")
    public ImageView iconPlaylist;

    @SerializedName("clickShare")
    public LinearLayout clickShare;

    @SerializedName("alertDialog")
    public AlertDialog alertDialog;
}
