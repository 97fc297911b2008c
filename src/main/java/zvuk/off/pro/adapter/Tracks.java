/*
 * Feeds the shared MainActivity.tracks list into a grid, choosing each row's layout from the
 * column setting and the theme, then binding the track's text, cover and highlight. A layout is
 * built only when there is no view to recycle, and its widgets are kept in a ViewItem tag, so a
 * rebind only refills data. Clicking a row records it as MainActivity.works.currentTrack and
 * starts playback through the shared player. The list must be replaced or filled before
 * notifyDataSetChanged, because every count and lookup reads it live.
 */
package zvuk.off.pro.adapter;

import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.builder.LoadImage;
import zvuk.off.pro.builder.SetText;
import zvuk.off.pro.enums.TypeList;
import zvuk.off.pro.struc.Themes;
import zvuk.off.pro.struc.item.Track;
import zvuk.off.pro.themes.WorkTheme;

public class Tracks extends BaseAdapter {

    @Override
    public int getCount() {
        // The count comes straight from the shared static list, so replacing MainActivity.tracks
        // changes what the grid shows on its next refresh.
        return MainActivity.tracks.size();
    }

    @Override
    public Object getItem(int i) {
        return MainActivity.tracks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow a track when the list is reloaded.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItem viewItem;
        // A view is inflated only when the grid has nothing to recycle; the WorkTheme builders
        // fill viewItem's fields while building the layout.
        if(convertView == null) {
            viewItem = new ViewItem();

            // Three columns and two columns both use the two-per-row layouts; any other count,
            // such as 1, uses the one-per-row layouts.
            if (MainActivity.settings.numcolumns == 3){
                if(MainActivity.settings.theme == Themes.STANDART){
                    convertView = WorkTheme.getTrackTwoStandart(viewItem, parent);
                }
                else if(MainActivity.settings.theme == Themes.NIGHT){
                    convertView = WorkTheme.getTrackTwoNight(viewItem, parent);
                }
                else if(MainActivity.settings.theme == Themes.BELARUS){
                    convertView = WorkTheme.getTrackTwoBelarus(viewItem, parent);
                }
            }
            else if (MainActivity.settings.numcolumns == 2){
                if(MainActivity.settings.theme == Themes.STANDART){
                    convertView = WorkTheme.getTrackTwoStandart(viewItem, parent);
                }
                else if(MainActivity.settings.theme == Themes.NIGHT){
                    convertView = WorkTheme.getTrackTwoNight(viewItem, parent);
                }
                else if(MainActivity.settings.theme == Themes.BELARUS){
                    convertView = WorkTheme.getTrackTwoBelarus(viewItem, parent);
                }
            }
            else {
                if(MainActivity.settings.theme == Themes.STANDART){
                    convertView = WorkTheme.getTrackOneStandart(viewItem, parent);
                }
                else if(MainActivity.settings.theme == Themes.NIGHT){
                    convertView = WorkTheme.getTrackOneNight(viewItem, parent);
                }
                else if(MainActivity.settings.theme == Themes.BELARUS){
                    convertView = WorkTheme.getTrackOneBelarus(viewItem, parent);
                }
            }
            // The holder rides on the view's tag so the recycled branch can recover the widgets
            // without looking them up again.
            convertView.setTag(viewItem);
        }
        else  viewItem = (ViewItem) convertView.getTag();

        final Track track = MainActivity.tracks.get(position);
        new SetText(viewItem.name, track.name);
        new SetText(viewItem.artist, track.artist);
        new SetText(viewItem.time, track.time);
        // For the downloads list the cover is read from the picture embedded in the source at
        // track.url. When there is none, LoadImage changes nothing, so a recycled row keeps its
        // previous cover.
        if(MainActivity.works.typeList == TypeList.downloads){
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(track.url);
            new LoadImage(viewItem.icon, metadataRetriever.getEmbeddedPicture());
            // Release failures are ignored so the row still finishes binding.
            try { metadataRetriever.release(); } catch (Exception ignored) { }
        }
        else  new LoadImage(viewItem.icon, track.icon);

        // The background is set on every bind, not only for the current row, so a recycled view
        // never keeps a stale highlight.
        if(MainActivity.works.currentTrack == position)     viewItem.parent.setBackgroundColor(Color.parseColor(WorkTheme.currentTrack));
        else                                                viewItem.parent.setBackgroundColor(Color.parseColor(WorkTheme.backTrack));
        // The listener captures this bind's position and track and is replaced on each rebind. It
        // does nothing until a player exists.
        viewItem.parent.setOnClickListener(v -> {
            if(MainActivity.musicPlayer != null) {
                MainActivity.works.currentTrack = position;
                MainActivity.musicPlayer.setCurrentTrack(track);
                MainActivity.musicPlayer.playTrack();
            }
        });

        // Visibility is set both ways so a recycled view never keeps the other state; only lists
        // other than radio and downloads get the track menu.
        if(MainActivity.works.typeList == TypeList.radio || MainActivity.works.typeList == TypeList.downloads) viewItem.menu.setVisibility(View.GONE);
        else{
            viewItem.menu.setVisibility(View.VISIBLE);
            viewItem.menu.setOnClickListener(v -> MainActivity.ShowMenuTrack(track));
        }

        return convertView;
    }

    /**
     * Holds the widgets of one row, filled in by the WorkTheme builders; parent is the clickable,
     * highlighted container.
     */
    public static class ViewItem {
        public LinearLayout parent;
        public TextView name;
        public TextView time;
        public TextView artist;
        public ImageView icon;
        public ImageView menu;
    }
}
