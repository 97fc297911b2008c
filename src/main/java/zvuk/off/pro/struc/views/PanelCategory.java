/*
 * Holds the category strip: the categorys layout plus one image button each for favorites,
 * popular, news, downloads, account and radio. The fields are public, start null and have no
 * behavior here.
 */
package zvuk.off.pro.struc.views;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.annotations.SerializedName;

public class PanelCategory
{
    @SerializedName("categorys")
    public LinearLayout categorys;

    @SerializedName("categoryFavorite")
    public ImageView categoryFavorite;

    @SerializedName("categoryPopular")
    public ImageView categoryPopular;

    @SerializedName("categoryNews")
    public ImageView categoryNews;

    @SerializedName("categoryDownloads")
    public ImageView categoryDownloads;

    @SerializedName("categoryAccount")
    public ImageView categoryAccount;

    @SerializedName("categoryRadio")
    public ImageView categoryRadio;
}
