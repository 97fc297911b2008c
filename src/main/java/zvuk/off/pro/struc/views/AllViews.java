/*
 * Groups one holder per screen area (full player, mini player, category panel, search bar and
 * track menu) into a single object.
 */
package zvuk.off.pro.struc.views;

import com.google.gson.annotations.SerializedName;

public class AllViews
{
    @SerializedName("fullPlayer")
    public FullPlayer fullPlayer;

    @SerializedName("minPlayer")
    public MinPlayer minPlayer;

    @SerializedName("panelCategory")
    public PanelCategory panelCategory;

    @SerializedName("searchControl")
    public SearchControl searchControl;

    @SerializedName("menuTrack")
    public MenuTrack menuTrack;
}
