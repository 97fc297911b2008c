/*
 * Holds the search bar widgets and a short search history that persists across launches as a JSON
 * list of strings under the "history" shared preferences. LoadHistory rebuilds arrayHistory from
 * storage. SaveHistory puts a new query first, trims the list, refreshes the visibleHistory array
 * copy and writes the list back. Both static methods work on the shared works.views.searchControl
 * instance rather than on any object they are called on.
 */
package zvuk.off.pro.struc.views;

import android.content.SharedPreferences;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;
import static zvuk.off.pro.MainActivity.app;
import static zvuk.off.pro.MainActivity.works;

public class SearchControl
{
    @SerializedName("topPanel")
    public RelativeLayout topPanel;

    @SerializedName("settings")
    public ImageView settings;

    @SerializedName("searchInput")
    public LinearLayout searchInput;

    @SerializedName("search")
    public ImageView search;

    @SerializedName("searchCancel")
    public ImageView searchCancel;

    @SerializedName("searchText")
    public AutoCompleteTextView searchText;

    @SerializedName("searchLast")
    public String searchArtist, searchLast;

    @SerializedName("searchCancel")
    public ArrayList<String> arrayHistory;

    @SerializedName("searchCancel")
    public String[] visibleHistory;

    public static void LoadHistory()
    {
        works.views.searchControl.arrayHistory = new ArrayList<>();

        SharedPreferences sPref = app.context.getSharedPreferences("history", MODE_PRIVATE);
        // With no saved key, saveArray is null and Gson's fromJson returns null, so arrayHistory
        // becomes null and visibleHistory keeps its previous value.
        String saveArray = sPref.getString("arrayHistory", null);
        Gson gson = new Gson();

        works.views.searchControl.arrayHistory = gson.fromJson(saveArray, new TypeToken<List<String>>(){}.getType());

        if(works.views.searchControl.arrayHistory != null)
        {
            works.views.searchControl.visibleHistory = new String[works.views.searchControl.arrayHistory.size()];
            works.views.searchControl.visibleHistory = works.views.searchControl.arrayHistory.toArray(works.views.searchControl.visibleHistory);
        }
    }

    public static void SaveHistory(String text)
    {
        if(works.views.searchControl.arrayHistory == null)
            works.views.searchControl.arrayHistory = new ArrayList<>();

        boolean contains = false;

        // A duplicate is found by exact, case-sensitive match; a repeated query is neither added
        // again nor moved to the front.
        for(String name : works.views.searchControl.arrayHistory)
            if(name.equals(text))
            {
                contains = true;
                break;
            }

        if(!contains)
        {
            // The newest query goes first. Because the trim runs once the size reaches 5, the list
            // holds at most four entries after an insert: adding a fifth query at index 0 drops
            // the entry that moves to index 4.
            works.views.searchControl.arrayHistory.add(0, text);

            // Drop the oldest entry once the history grows too long
            if(works.views.searchControl.arrayHistory.size() >= 5)
                works.views.searchControl.arrayHistory.remove(works.views.searchControl.arrayHistory.size() - 1);
        }

        works.views.searchControl.visibleHistory = new String[works.views.searchControl.arrayHistory.size()];
        works.views.searchControl.visibleHistory = works.views.searchControl.arrayHistory.toArray(works.views.searchControl.visibleHistory);

        Gson gson = new Gson();
        String json = gson.toJson(works.views.searchControl.arrayHistory);

        // apply() writes asynchronously. The in-memory list and array are already updated, so
        // later reads in this process see the new history at once.
        SharedPreferences sPref = app.context.getSharedPreferences("history", MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString("arrayHistory", json);
        ed.apply();
    }
}
