/*
 * Lists the selectable themes, each paired with a display name taken from string resources.
 */
package zvuk.off.pro.struc;

import com.google.gson.annotations.SerializedName;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.R;

public enum Themes {
    /**
     * The names are looked up when the enum class first loads, so MainActivity.app.context must
     * already be set by then; Gson stores the constant name, not the localized text.
     */
    @SerializedName("STANDART")
    STANDART(MainActivity.app.context.getString(R.string.theme_standart)),

    @SerializedName("NIGHT")
    NIGHT(MainActivity.app.context.getString(R.string.theme_night)),

    @SerializedName("BELARUS")
    BELARUS(MainActivity.app.context.getString(R.string.theme_belarus));

    private final String name;

    private Themes(String s) {
        name = s;
    }

    /**
     * Compares against the localized display name, the same text that toString returns.
     */
    public boolean equalsName(String otherName) {
        return name.equals(otherName);
    }

    public String toString() {
        return this.name;
    }
}
