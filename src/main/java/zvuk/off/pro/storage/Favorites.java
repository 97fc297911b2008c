/*
 * Keeps the favorite tracks as a Gson JSON array in the "favorites" SharedPreferences file and
 * mirrors them in MainActivity.favorites.tracks. Get must run first, because AddRemove reads that
 * list without a null check. AddRemove toggles a track by its url and saves, Show puts the list in
 * the grid, and GetIcon picks the add or delete icon for a track. When favorites are on screen,
 * MainActivity.tracks is the same list object, so a toggle only needs the adapter refreshed.
 */
package zvuk.off.pro.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.R;
import zvuk.off.pro.adapter.Tracks;
import zvuk.off.pro.enums.TypeList;
import zvuk.off.pro.struc.item.Track;

public class Favorites {

    @SerializedName("tracks")
    public ArrayList<Track> tracks;

    /**
     * Does nothing when there are no favorites, so the grid keeps its current list.
     */
    public static void Show () {
        if (MainActivity.favorites.tracks == null) return;
        if (MainActivity.favorites.tracks.size() == 0) return;
        // Shares the list rather than copying it, which is why AddRemove's changes show up after
        // notifyDataSetInvalidated.
        MainActivity.tracks = MainActivity.favorites.tracks;
        MainActivity.works.currentTrack = -1;
        MainActivity.works.enableAdd = false;
        MainActivity.works.typeList = TypeList.favorites;
        MainActivity.gridView.setAdapter(new Tracks());
        ((Tracks) MainActivity.gridView.getAdapter()).notifyDataSetChanged();
    }

    public static void Get() {
        SharedPreferences sharedPreferences = MainActivity.app.context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
        // A missing key falls back to "[]", which Gson reads as an empty list.
        String json = sharedPreferences.getString("json", "[]");
        MainActivity.favorites.tracks = new ArrayList<>();
        MainActivity.favorites.tracks = new Gson().fromJson(json, new TypeToken<List<Track>>(){}.getType());
    }

    /**
     * Tracks count as equal when their urls match; only the first match is removed, and a track
     * not found is appended.
     */
    public static void AddRemove(Track track) {
        if (track == null) return;
        int index = -1;
        for (int i = 0; i < MainActivity.favorites.tracks.size(); i++) {
            if (MainActivity.favorites.tracks.get(i).url.equals(track.url)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            MainActivity.favorites.tracks.add(track);
        } else {
            MainActivity.favorites.tracks.remove(index);
        }

        Save();
        if (MainActivity.works.typeList == TypeList.favorites) {
            ((Tracks) MainActivity.gridView.getAdapter()).notifyDataSetInvalidated();
        }
    }

    private static void Save() {
        SharedPreferences sharedPreferences = MainActivity.app.context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json = new Gson().toJson(MainActivity.favorites.tracks);
        editor.putString("json", json);
        // apply writes the change to disk in the background while the in-memory list is already
        // updated.
        editor.apply();
    }

    /**
     * Returns the delete icon when the track is already a favorite, and the add icon otherwise,
     * including for null input.
     */
    public static int GetIcon(Track track) {
        if (track == null) return R.drawable.ic_addfavorite;
        if (MainActivity.favorites.tracks == null) return R.drawable.ic_addfavorite;
        if (MainActivity.favorites.tracks.size() == 0) return R.drawable.ic_addfavorite;
        for (Track t: MainActivity.favorites.tracks) {
            if (t.url.equals(track.url)) {
                return R.drawable.ic_delete;
            }
        }
        return R.drawable.ic_addfavorite;
    }
}
