/*
 * Recolors the app's shared UI into one of three palettes: standard, night and BELARUS. change()
 * is the entry point: it dispatches to one set* method, records the theme in settings, refreshes
 * the player notification and rebuilds the track grid adapter. Each set* method writes its palette
 * into the four static color strings, paints the grid background and status bar, then runs six
 * component painters for the mini player, full player, track menu, search bar, category panel and
 * notification RemoteViews. The public getTrack* methods are separate row builders: each inflates
 * a track row, fills a Tracks.ViewItem holder and applies that theme's text colors.
 */
package zvuk.off.pro.themes;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.R;
import zvuk.off.pro.adapter.Tracks;
import zvuk.off.pro.notification.NotificationWork;
import zvuk.off.pro.notification.NotifyPlayer;
import zvuk.off.pro.struc.Themes;
import zvuk.off.pro.struc.item.Track;

/**
 * Has no instance state: the active palette lives in the public static strings below, and every
 * method reaches views through MainActivity's static fields, so all calls must run on the thread
 * that owns those views (the Android UI thread).
 */
public class WorkTheme {
    /**
     * Hex color for the track grid background; each set* method overwrites it and then parses it
     * straight into gridView's background.
     */
    public static String backTrack = "#FFFFFF";
    /**
     * Overwritten by each set* method (#A3A3A3 for night, #CFCFCF otherwise); inside change() the
     * same name refers to a local Track variable instead, which hides this field there.
     */
    public static String currentTrack = "#CFCFCF";
    /**
     * Status bar color used when MainActivity.parent has one child or none; the #666666 default
     * differs from the #2769B5 that setStandart writes and holds only until a set* method runs.
     */
    public static String statusBarApp = "#666666";
    /**
     * Status bar color used when MainActivity.parent has more than one child; only the night theme
     * makes it differ from statusBarApp (#000000 against #333333).
     */
    public static String statusBarFull = "#666666";
    /**
     * Order matters: the views are recolored first, then settings.theme is stored, then the
     * notification and grid are refreshed. The theme is stored even when the set* method returned
     * early or when theme matches none of the three values (including null), so the saved setting
     * can differ from what is on screen.
     */
    public static void change (Themes theme) {
        // Runs on every call, before any recoloring and even when the requested theme is already
        // active.
        MainActivity.ShowInterstitialAd();
        if (theme == Themes.STANDART) setStandart();
        else if (theme == Themes.NIGHT) setNight();
        else if (theme == Themes.BELARUS) setBelarus();
        MainActivity.settings.theme = theme;
        // The notification is refreshed only while music is playing; when paused, the colors
        // recorded into NotifyPlayer.remoteViews by setNotification* stay recorded and are not
        // pushed out by this method.
        if (MainActivity.musicPlayer != null && MainActivity.musicPlayer.isPlay()) {
            // This local Track hides the static currentTrack color string for the rest of this
            // block.
            Track currentTrack = MainActivity.musicPlayer.getCurrentTrack();
            if( currentTrack != null) {
                // isPlay() was just required to be true by the enclosing if, so unless playback
                // stops between the two calls the ternary picks ic_pause.
                NotifyPlayer.remoteViews.setImageViewResource (R.id.play, MainActivity.musicPlayer.isPlay()?R.drawable.ic_pause:R.drawable.ic_play);
                NotifyPlayer.remoteViews.setTextViewText (R.id.name, currentTrack.name);
                NotifyPlayer.remoteViews.setTextViewText (R.id.artist, currentTrack.artist);
                // Called after the play icon, name and artist are written, so the service starts
                // with the same remoteViews that setNotification* has just recolored.
                NotificationWork.StartService();
            }
        }
        // A fresh Tracks adapter replaces the old one so that no recycled row view keeps the
        // previous theme's colors; getTrack* set text colors only when a row is inflated.
        if (MainActivity.gridView != null && MainActivity.tracks != null) {
            MainActivity.gridView.setAdapter(new Tracks());
            ((Tracks) MainActivity.gridView.getAdapter()).notifyDataSetChanged();
        }
    }
    /**
     * Returns before touching any palette field when works or works.views is missing; in that case
     * the static colors keep the previous theme while change() still records NIGHT.
     */
    private static void setNight() {
        if (MainActivity.works == null) return;
        if (MainActivity.works.views == null) return;
        // Palette written before any view is touched, so code reading these fields afterwards sees
        // the night values.
        backTrack = "#606060";
        currentTrack = "#A3A3A3";
        statusBarApp = "#333333";
        statusBarFull = "#000000";
        // gridView is not null-checked here, unlike works and works.views above.
        MainActivity.gridView.setBackgroundColor(Color.parseColor(backTrack));
        // More than one child under MainActivity.parent selects statusBarFull, otherwise
        // statusBarApp; for night that is #000000 against #333333.
        if ( MainActivity.parent.getChildCount() > 1) {
            // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep
            // their status bar; the cast requires MainActivity.app.context to be an Activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ((Activity)MainActivity.app.context).getWindow().setStatusBarColor(Color.parseColor(statusBarFull));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ((Activity)MainActivity.app.context).getWindow().setStatusBarColor(Color.parseColor(statusBarApp));
        // minPlayer alone gates all six painters: fullPlayer, menuTrack, searchControl and
        // panelCategory are then used without their own checks, and the notification is also left
        // unrecolored when minPlayer is null.
        if (MainActivity.works.views.minPlayer != null) {
            setMinPlayerNight();
            setFullPlayerNight();
            setMenuTrackNight();
            setSearchControlNight();
            setPanelCategoryNight();
            setNotificationNight();
        }
    }
    /**
     * Inflates item_track with attachToRoot false, so parent only supplies layout params and the
     * caller must add the returned root itself. The six holder fields are bound first, because the
     * color calls below go through item; only name, artist and time get colors, while icon, parent
     * and menu keep their layout styling.
     */
    public static View getTrackOneNight (Tracks.ViewItem item, ViewGroup parent) {
        View view = LayoutInflater.from (MainActivity.app.context).inflate (R.layout.item_track, parent, false);
        item.name = (TextView) view.findViewById (R.id.name);
        item.icon = (ImageView) view.findViewById (R.id.icon);
        item.artist = (TextView) view.findViewById (R.id.artist);
        item.time = (TextView) view.findViewById (R.id.time);
        item.parent = (LinearLayout) view.findViewById (R.id.parent);
        item.menu = (ImageView) view.findViewById (R.id.menu);
        // Artist (#0E0E0E) is darker than name (#232323) in this night row, and time is a light
        // #CCCCCC.
        item.artist.setTextColor(Color.parseColor("#0E0E0E"));
        item.name.setTextColor(Color.parseColor("#232323"));
        item.time.setTextColor(Color.parseColor("#CCCCCC"));
        return view;
    }
    /**
     * Same binding and colors as getTrackOneNight; only the inflated layout differs
     * (item_track_two), so both layouts must declare the same ids with the same view types or the
     * casts fail.
     */
    public static View getTrackTwoNight (Tracks.ViewItem item, ViewGroup parent) {
        View view = LayoutInflater.from (MainActivity.app.context).inflate (R.layout.item_track_two, parent, false);
        item.name = (TextView) view.findViewById (R.id.name);
        item.icon = (ImageView) view.findViewById (R.id.icon);
        item.artist = (TextView) view.findViewById (R.id.artist);
        item.time = (TextView) view.findViewById (R.id.time);
        item.parent = (LinearLayout) view.findViewById (R.id.parent);
        item.menu = (ImageView) view.findViewById (R.id.menu);
        item.artist.setTextColor(Color.parseColor("#0E0E0E"));
        item.name.setTextColor(Color.parseColor("#232323"));
        item.time.setTextColor(Color.parseColor("#CCCCCC"));
        return view;
    }
    /**
     * Night palette for the track menu: a #333333 panel with light text and #8A8A8A icons.
     */
    private static void setMenuTrackNight() {
        MainActivity.works.views.menuTrack.view.setBackgroundColor(Color.parseColor("#333333"));
        MainActivity.works.views.menuTrack.name.setTextColor(Color.parseColor("#CCCCCC"));
        MainActivity.works.views.menuTrack.artist.setTextColor(Color.parseColor("#C5C5C5"));
        MainActivity.works.views.menuTrack.textAddFavorite.setTextColor(Color.parseColor("#CCCCCC"));
        MainActivity.works.views.menuTrack.textPlaylist.setTextColor(Color.parseColor("#CCCCCC"));
        // PorterDuff SRC_IN keeps each icon's alpha shape and replaces its pixels with the flat
        // color, so every glyph becomes solid #8A8A8A.
        MainActivity.works.views.menuTrack.iconAddFavorite.setColorFilter(Color.parseColor("#8A8A8A"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.menuTrack.iconPlaylist.setColorFilter(Color.parseColor("#8A8A8A"), PorterDuff.Mode.SRC_IN);
    }
    /**
     * Dims the mini player: #333333 panel, #CCCCCC title, #666666 for all five control icons.
     */
    private static void setMinPlayerNight() {
        MainActivity.works.views.minPlayer.view.setBackgroundColor(Color.parseColor("#333333"));
        MainActivity.works.views.minPlayer.trackName.setTextColor(Color.parseColor("#CCCCCC"));
        MainActivity.works.views.minPlayer.mode.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.trackPlay.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.trackNext.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.trackPrev.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.trackDownload.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_IN);
        // A new GradientDrawable is built on every call, so the rounded control background is
        // never shared with a previous theme; stroke width 1 and corner radius 15 are in pixels.
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(1, Color.parseColor("#000000"));
        shape.setColor(Color.parseColor("#CCCCCC"));
        shape.setCornerRadius(15);
        MainActivity.works.views.minPlayer.smartPlayerControl.setBackground(shape);
        // Progress track and thumb are tinted separately, #999999 and #CCCCCC, so the thumb stands
        // out against the bar.
        MainActivity.works.views.minPlayer.seekBar.getProgressDrawable().setColorFilter(Color.parseColor("#999999"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.seekBar.getThumb().setColorFilter(Color.parseColor("#CCCCCC"), PorterDuff.Mode.SRC_IN);

    }
    /**
     * Night palette for the full player; down receives both an icon tint (#666666) and a black
     * background, since the two calls affect different layers.
     */
    private static void setFullPlayerNight() {
        MainActivity.works.views.fullPlayer.view.setBackgroundColor(Color.parseColor("#333333"));
        MainActivity.works.views.fullPlayer.down.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.down.setBackgroundColor(Color.parseColor("#000000"));
        MainActivity.works.views.fullPlayer.seekBar.getProgressDrawable().setColorFilter(Color.parseColor("#999999"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.seekBar.getThumb().setColorFilter(Color.parseColor("#CCCCCC"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.artist.setTextColor(Color.parseColor("#CCCCCC"));
        MainActivity.works.views.fullPlayer.name.setTextColor(Color.parseColor("#CCCCCC"));
        MainActivity.works.views.fullPlayer.mode.setColorFilter(Color.parseColor("#666666") , PorterDuff.Mode.SRC_IN);
        // Play, prev and next use #9A9A9A, lighter than mode's #666666, so the main transport
        // buttons read above the secondary ones.
        MainActivity.works.views.fullPlayer.play.setColorFilter(Color.parseColor("#9A9A9A") , PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.prev.setColorFilter(Color.parseColor("#9A9A9A") , PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.next.setColorFilter(Color.parseColor("#9A9A9A") , PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.memory.setTextColor(Color.parseColor("#CCCCCC"));
        MainActivity.works.views.fullPlayer.bitrate.setTextColor(Color.parseColor("#CCCCCC"));
        MainActivity.works.views.fullPlayer.downloads.setTextColor(Color.parseColor("#CCCCCC"));
        MainActivity.works.views.fullPlayer.currentTime.setTextColor(Color.parseColor("#CCCCCC"));
        MainActivity.works.views.fullPlayer.maxTime.setTextColor(Color.parseColor("#CCCCCC"));
        MainActivity.works.views.fullPlayer.addfavorite.setColorFilter(Color.parseColor("#8A8A8A"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.download.setColorFilter(Color.parseColor("#8A8A8A"), PorterDuff.Mode.SRC_IN);
        // showText and closeText are tinted as images, while text just below is colored as text.
        MainActivity.works.views.fullPlayer.showText.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.closeText.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.text.setTextColor(Color.parseColor("#CCCCCC"));
        MainActivity.works.views.fullPlayer.buttonPanel.setBackgroundColor(Color.parseColor("#000000"));
    }
    /**
     * Darkens the category bar to #202020 and gives all six category icons the same #616161 tint.
     */
    private static void setPanelCategoryNight() {
        MainActivity.works.views.panelCategory.categorys.setBackgroundColor(Color.parseColor("#202020"));
        //radio
        MainActivity.works.views.panelCategory.categoryRadio.setColorFilter(Color.parseColor("#616161"), PorterDuff.Mode.SRC_IN);
        //popular
        MainActivity.works.views.panelCategory.categoryPopular.setColorFilter(Color.parseColor("#616161"), PorterDuff.Mode.SRC_IN);
        //news
        MainActivity.works.views.panelCategory.categoryNews.setColorFilter(Color.parseColor("#616161"), PorterDuff.Mode.SRC_IN);
        //favorite
        MainActivity.works.views.panelCategory.categoryFavorite.setColorFilter(Color.parseColor("#616161"), PorterDuff.Mode.SRC_IN);
        //download
        MainActivity.works.views.panelCategory.categoryDownloads.setColorFilter(Color.parseColor("#616161"), PorterDuff.Mode.SRC_IN);
        //account
        MainActivity.works.views.panelCategory.categoryAccount.setColorFilter(Color.parseColor("#616161"), PorterDuff.Mode.SRC_IN);
    }
    /**
     * Night palette for the search bar; search receives both an image tint and a background color,
     * and both apply because they affect different layers.
     */
    private static void setSearchControlNight() {
        MainActivity.works.views.searchControl.search.setColorFilter(Color.parseColor("#919191"), PorterDuff.Mode.SRC_IN);
        // searchCancel stays #666666, the same value setSearchControlStandart uses.
        MainActivity.works.views.searchControl.searchCancel.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.searchControl.settings.setColorFilter(Color.parseColor("#919191"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.searchControl.topPanel.setBackgroundColor(Color.parseColor("#333333"));
        MainActivity.works.views.searchControl.searchText.setTextColor(Color.parseColor("#CCCCCC"));
        MainActivity.works.views.searchControl.searchInput.setBackgroundColor(Color.parseColor("#333333"));
        MainActivity.works.views.searchControl.search.setBackgroundColor(Color.parseColor("#333333"));
    }
    /**
     * RemoteViews only records these actions; they reach the screen when the notification is next
     * built from remoteViews. setInt calls the named one-int method on each target view, and
     * ImageView.setColorFilter(int) tints using SRC_ATOP.
     */
    private static void setNotificationNight() {
        NotifyPlayer.remoteViews.setTextColor (R.id.name, Color.parseColor("#CCCCCC"));
        NotifyPlayer.remoteViews.setTextColor (R.id.artist, Color.parseColor("#C5C5C5"));
        // Background of the notification root is set through the setBackgroundColor method name,
        // because RemoteViews cannot call View methods directly.
        NotifyPlayer.remoteViews.setInt (R.id.notification, "setBackgroundColor", Color.parseColor("#333333"));
        NotifyPlayer.remoteViews.setInt (R.id.prev, "setColorFilter", Color.parseColor("#A8A8A8"));
        NotifyPlayer.remoteViews.setInt (R.id.play, "setColorFilter", Color.parseColor("#A8A8A8"));
        NotifyPlayer.remoteViews.setInt (R.id.next, "setColorFilter", Color.parseColor("#A8A8A8"));
        NotifyPlayer.remoteViews.setInt (R.id.cancel, "setColorFilter", Color.parseColor("#A8A8A8"));
    }
    /**
     * Same guards and flow as setNight; here statusBarApp and statusBarFull are both #2769B5, so
     * the child-count branch below gives the same status bar color either way.
     */
    private static void setStandart() {
        if (MainActivity.works == null) return;
        if (MainActivity.works.views == null) return;
        backTrack = "#FFFFFF";
        currentTrack = "#CFCFCF";
        statusBarApp = "#2769B5";
        statusBarFull = "#2769B5";
        // Restores the white #FFFFFF grid background that night replaces with #606060.
        MainActivity.gridView.setBackgroundColor(Color.parseColor(backTrack));
        // Picks between the two status bar fields as in setNight; with equal values for this
        // theme, the choice only matters if one of them is changed.
        if ( MainActivity.parent.getChildCount() > 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ((Activity)MainActivity.app.context).getWindow().setStatusBarColor(Color.parseColor(statusBarFull));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ((Activity)MainActivity.app.context).getWindow().setStatusBarColor(Color.parseColor(statusBarApp));
        // Without minPlayer, only the palette fields, grid background and status bar change; the
        // component painters below and the notification keep their old colors.
        if (MainActivity.works.views.minPlayer != null) {
            setMinPlayerStandart();
            setFullPlayerStandart();
            setMenuTrackStandart();
            setSearchControlStandart();
            setPanelCategoryStandart();
            setNotificationStandart();
        }
    }
    /**
     * Standard-theme row for item_track: blue name #255DBA, dark artist #353131, gray time
     * #9F9F9F; icon, parent and menu are bound but not recolored.
     */
    public static View getTrackOneStandart (Tracks.ViewItem item, ViewGroup parent) {
        View view = LayoutInflater.from (MainActivity.app.context).inflate (R.layout.item_track, parent, false);
        item.name = (TextView) view.findViewById (R.id.name);
        item.icon = (ImageView) view.findViewById (R.id.icon);
        item.artist = (TextView) view.findViewById (R.id.artist);
        item.time = (TextView) view.findViewById (R.id.time);
        item.parent = (LinearLayout) view.findViewById (R.id.parent);
        item.menu = (ImageView) view.findViewById (R.id.menu);
        item.artist.setTextColor(Color.parseColor("#353131"));
        item.name.setTextColor(Color.parseColor("#255DBA"));
        item.time.setTextColor(Color.parseColor("#9F9F9F"));
        return view;
    }
    /**
     * Identical to getTrackOneStandart apart from inflating item_track_two, so both layouts must
     * expose the same six ids and view types.
     */
    public static View getTrackTwoStandart (Tracks.ViewItem item, ViewGroup parent) {
        View view = LayoutInflater.from (MainActivity.app.context).inflate (R.layout.item_track_two, parent, false);
        item.name = (TextView) view.findViewById (R.id.name);
        item.icon = (ImageView) view.findViewById (R.id.icon);
        item.artist = (TextView) view.findViewById (R.id.artist);
        item.time = (TextView) view.findViewById (R.id.time);
        item.parent = (LinearLayout) view.findViewById (R.id.parent);
        item.menu = (ImageView) view.findViewById (R.id.menu);
        item.artist.setTextColor(Color.parseColor("#353131"));
        item.name.setTextColor(Color.parseColor("#255DBA"));
        item.time.setTextColor(Color.parseColor("#9F9F9F"));
        return view;
    }
    /**
     * Light track menu: white panel, blue name, dark artist and labels, icons tinted #496CB1 with
     * SRC_IN.
     */
    private static void setMenuTrackStandart() {
        MainActivity.works.views.menuTrack.view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        MainActivity.works.views.menuTrack.name.setTextColor(Color.parseColor("#255DBA"));
        MainActivity.works.views.menuTrack.artist.setTextColor(Color.parseColor("#353131"));
        MainActivity.works.views.menuTrack.textAddFavorite.setTextColor(Color.parseColor("#353131"));
        MainActivity.works.views.menuTrack.textPlaylist.setTextColor(Color.parseColor("#353131"));
        MainActivity.works.views.menuTrack.iconAddFavorite.setColorFilter(Color.parseColor("#496CB1"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.menuTrack.iconPlaylist.setColorFilter(Color.parseColor("#496CB1"), PorterDuff.Mode.SRC_IN);
    }
    /**
     * Light-gray #D6D6D6 mini player whose five control icons all take #2769B5, the same color
     * setStandart uses for the status bar.
     */
    private static void setMinPlayerStandart() {
        MainActivity.works.views.minPlayer.view.setBackgroundColor(Color.parseColor("#D6D6D6"));
        MainActivity.works.views.minPlayer.trackName.setTextColor(Color.parseColor("#1D1D1D"));
        MainActivity.works.views.minPlayer.mode.setColorFilter(Color.parseColor("#2769B5"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.trackPlay.setColorFilter(Color.parseColor("#2769B5"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.trackNext.setColorFilter(Color.parseColor("#2769B5"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.trackPrev.setColorFilter(Color.parseColor("#2769B5"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.trackDownload.setColorFilter(Color.parseColor("#2769B5"), PorterDuff.Mode.SRC_IN);
        // Fresh rounded background each call: 1-pixel #F2F2F2 stroke around a #ECEBEB fill with a
        // 15-pixel corner radius.
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(1, Color.parseColor("#F2F2F2"));
        shape.setColor(Color.parseColor("#ECEBEB"));
        shape.setCornerRadius(15);
        MainActivity.works.views.minPlayer.smartPlayerControl.setBackground(shape);
        // Progress #3283E1 and thumb #1975DF give two shades of blue, replacing night's grays.
        MainActivity.works.views.minPlayer.seekBar.getProgressDrawable().setColorFilter(Color.parseColor("#3283E1"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.seekBar.getThumb().setColorFilter(Color.parseColor("#1975DF"), PorterDuff.Mode.SRC_IN);
    }
    /**
     * White full player; down is drawn as a light #F1F1F1 icon on a #2769B5 background, the
     * reverse of night's dark-on-black.
     */
    private static void setFullPlayerStandart() {
        MainActivity.works.views.fullPlayer.view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        MainActivity.works.views.fullPlayer.down.setColorFilter(Color.parseColor("#F1F1F1"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.down.setBackgroundColor(Color.parseColor("#2769B5"));
        MainActivity.works.views.fullPlayer.seekBar.getProgressDrawable().setColorFilter(Color.parseColor("#3283E1"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.seekBar.getThumb().setColorFilter(Color.parseColor("#1975DF"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.artist.setTextColor(Color.parseColor("#353131"));
        MainActivity.works.views.fullPlayer.name.setTextColor(Color.parseColor("#255DBA"));
        MainActivity.works.views.fullPlayer.mode.setColorFilter(Color.parseColor("#818181") , PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.play.setColorFilter(Color.parseColor("#302D2D") , PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.prev.setColorFilter(Color.parseColor("#302D2D") , PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.next.setColorFilter(Color.parseColor("#302D2D") , PorterDuff.Mode.SRC_IN);
        // memory, bitrate and downloads use near-white #F1F1F1 text, which sets them apart from
        // the #185193 time labels below.
        MainActivity.works.views.fullPlayer.memory.setTextColor(Color.parseColor("#F1F1F1"));
        MainActivity.works.views.fullPlayer.bitrate.setTextColor(Color.parseColor("#F1F1F1"));
        MainActivity.works.views.fullPlayer.downloads.setTextColor(Color.parseColor("#F1F1F1"));
        MainActivity.works.views.fullPlayer.currentTime.setTextColor(Color.parseColor("#185193"));
        MainActivity.works.views.fullPlayer.maxTime.setTextColor(Color.parseColor("#185193"));
        MainActivity.works.views.fullPlayer.addfavorite.setColorFilter(Color.parseColor("#496CB1"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.download.setColorFilter(Color.parseColor("#496CB1"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.showText.setColorFilter(Color.parseColor("#818181"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.closeText.setColorFilter(Color.parseColor("#818181"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.text.setTextColor(Color.parseColor("#7A7A7A"));
        // #B1B1B1 button panel, the same gray used for the category bar in
        // setPanelCategoryStandart.
        MainActivity.works.views.fullPlayer.buttonPanel.setBackgroundColor(Color.parseColor("#B1B1B1"));
    }
    /**
     * Gray #B1B1B1 bar with the six category icons tinted near-white #F1F1F1.
     */
    private static void setPanelCategoryStandart() {
        MainActivity.works.views.panelCategory.categorys.setBackgroundColor(Color.parseColor("#B1B1B1"));
        //radio
        MainActivity.works.views.panelCategory.categoryRadio.setColorFilter(Color.parseColor("#F1F1F1"), PorterDuff.Mode.SRC_IN);
        //popular
        MainActivity.works.views.panelCategory.categoryPopular.setColorFilter(Color.parseColor("#F1F1F1"), PorterDuff.Mode.SRC_IN);
        //news
        MainActivity.works.views.panelCategory.categoryNews.setColorFilter(Color.parseColor("#F1F1F1"), PorterDuff.Mode.SRC_IN);
        //favorite
        MainActivity.works.views.panelCategory.categoryFavorite.setColorFilter(Color.parseColor("#F1F1F1"), PorterDuff.Mode.SRC_IN);
        //download
        MainActivity.works.views.panelCategory.categoryDownloads.setColorFilter(Color.parseColor("#F1F1F1"), PorterDuff.Mode.SRC_IN);
        //account
        MainActivity.works.views.panelCategory.categoryAccount.setColorFilter(Color.parseColor("#F1F1F1"), PorterDuff.Mode.SRC_IN);
    }
    /**
     * Blue #2769B5 search bar; search and settings icons become #F1F1F1 while searchCancel keeps
     * #666666.
     */
    private static void setSearchControlStandart() {
        MainActivity.works.views.searchControl.search.setColorFilter(Color.parseColor("#F1F1F1"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.searchControl.searchCancel.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.searchControl.settings.setColorFilter(Color.parseColor("#F1F1F1"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.searchControl.topPanel.setBackgroundColor(Color.parseColor("#2769B5"));
        MainActivity.works.views.searchControl.searchText.setTextColor(Color.parseColor("#F4F4F4"));
        MainActivity.works.views.searchControl.searchInput.setBackgroundColor(Color.parseColor("#2769B5"));
        // Applied after search's tint at the top; background and image tint are independent, so
        // neither overrides the other.
        MainActivity.works.views.searchControl.search.setBackgroundColor(Color.parseColor("#2769B5"));
    }
    /**
     * Records the standard notification colors: white background, blue name, dark artist and
     * #515151 tints on the four buttons; shown only once the notification is rebuilt.
     */
    private static void setNotificationStandart() {
        NotifyPlayer.remoteViews.setTextColor (R.id.name, Color.parseColor("#255DBA"));
        NotifyPlayer.remoteViews.setTextColor (R.id.artist, Color.parseColor("#353131"));
        NotifyPlayer.remoteViews.setInt (R.id.notification, "setBackgroundColor", Color.parseColor("#FFFFFF"));
        NotifyPlayer.remoteViews.setInt (R.id.prev, "setColorFilter", Color.parseColor("#515151"));
        NotifyPlayer.remoteViews.setInt (R.id.play, "setColorFilter", Color.parseColor("#515151"));
        NotifyPlayer.remoteViews.setInt (R.id.next, "setColorFilter", Color.parseColor("#515151"));
        NotifyPlayer.remoteViews.setInt (R.id.cancel, "setColorFilter", Color.parseColor("#515151"));
    }
    /**
     * Same guard order as setNight and setStandart; the red #CE1720 is used for both status bar
     * fields, so either branch gives the same result.
     */
    private static void setBelarus() {
        if (MainActivity.works == null) return;
        if (MainActivity.works.views == null) return;
        backTrack = "#FFFFFF";
        currentTrack = "#CFCFCF";
        statusBarApp = "#CE1720";
        statusBarFull = "#CE1720";
        // Grid background returns to #FFFFFF, as in the standard theme.
        MainActivity.gridView.setBackgroundColor(Color.parseColor(backTrack));
        if ( MainActivity.parent.getChildCount() > 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ((Activity)MainActivity.app.context).getWindow().setStatusBarColor(Color.parseColor(statusBarFull));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ((Activity)MainActivity.app.context).getWindow().setStatusBarColor(Color.parseColor(statusBarApp));
        // Without minPlayer, this theme changes only the palette fields, grid and status bar, just
        // like the other two themes.
        if (MainActivity.works.views.minPlayer != null) {
            setMinPlayerBelarus();
            setFullPlayerBelarus();
            setMenuTrackBelarus();
            setSearchControlBelarus();
            setPanelCategoryBelarus();
            setNotificationBelarus();
        }
    }
    /**
     * BELARUS row for item_track: red artist #CE1720, green name #007C30, dark green time #004219;
     * icon, parent and menu are bound but left uncolored.
     */
    public static View getTrackOneBelarus (Tracks.ViewItem item, ViewGroup parent) {
        View view = LayoutInflater.from (MainActivity.app.context).inflate (R.layout.item_track, parent, false);
        item.name = (TextView) view.findViewById (R.id.name);
        item.icon = (ImageView) view.findViewById (R.id.icon);
        item.artist = (TextView) view.findViewById (R.id.artist);
        item.time = (TextView) view.findViewById (R.id.time);
        item.parent = (LinearLayout) view.findViewById (R.id.parent);
        item.menu = (ImageView) view.findViewById (R.id.menu);
        item.artist.setTextColor(Color.parseColor("#CE1720"));
        item.name.setTextColor(Color.parseColor("#007C30"));
        item.time.setTextColor(Color.parseColor("#004219"));
        return view;
    }
    /**
     * Same as getTrackOneBelarus but inflates item_track_two, which must carry the same ids and
     * view types.
     */
    public static View getTrackTwoBelarus (Tracks.ViewItem item, ViewGroup parent) {
        View view = LayoutInflater.from (MainActivity.app.context).inflate (R.layout.item_track_two, parent, false);
        item.name = (TextView) view.findViewById (R.id.name);
        item.icon = (ImageView) view.findViewById (R.id.icon);
        item.artist = (TextView) view.findViewById (R.id.artist);
        item.time = (TextView) view.findViewById (R.id.time);
        item.parent = (LinearLayout) view.findViewById (R.id.parent);
        item.menu = (ImageView) view.findViewById (R.id.menu);
        item.artist.setTextColor(Color.parseColor("#CE1720"));
        item.name.setTextColor(Color.parseColor("#007C30"));
        item.time.setTextColor(Color.parseColor("#004219"));
        return view;
    }
    /**
     * White track menu with a red name and icons, and green artist and label text.
     */
    private static void setMenuTrackBelarus() {
        MainActivity.works.views.menuTrack.view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        MainActivity.works.views.menuTrack.name.setTextColor(Color.parseColor("#CE1720"));
        MainActivity.works.views.menuTrack.artist.setTextColor(Color.parseColor("#007C30"));
        MainActivity.works.views.menuTrack.textAddFavorite.setTextColor(Color.parseColor("#007C30"));
        MainActivity.works.views.menuTrack.textPlaylist.setTextColor(Color.parseColor("#007C30"));
        MainActivity.works.views.menuTrack.iconAddFavorite.setColorFilter(Color.parseColor("#CE1720"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.menuTrack.iconPlaylist.setColorFilter(Color.parseColor("#CE1720"), PorterDuff.Mode.SRC_IN);
    }
    /**
     * Green #5CC585 mini player with a white title; the five control icons are a darker #007C30
     * green so they contrast with the panel.
     */
    private static void setMinPlayerBelarus() {
        MainActivity.works.views.minPlayer.view.setBackgroundColor(Color.parseColor("#5CC585"));
        MainActivity.works.views.minPlayer.trackName.setTextColor(Color.parseColor("#FFFFFF"));
        MainActivity.works.views.minPlayer.mode.setColorFilter(Color.parseColor("#007C30"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.trackPlay.setColorFilter(Color.parseColor("#007C30"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.trackNext.setColorFilter(Color.parseColor("#007C30"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.trackPrev.setColorFilter(Color.parseColor("#007C30"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.trackDownload.setColorFilter(Color.parseColor("#007C30"), PorterDuff.Mode.SRC_IN);
        // Rebuilt each call: a white pill with a 1-pixel red #CE1720 stroke and 15-pixel corners.
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(1, Color.parseColor("#CE1720"));
        shape.setColor(Color.parseColor("#FFFFFF"));
        shape.setCornerRadius(15);
        MainActivity.works.views.minPlayer.smartPlayerControl.setBackground(shape);
        // Darker red #A83137 for the progress bar and brighter #CE1720 for the thumb, so the thumb
        // stays visible on the bar.
        MainActivity.works.views.minPlayer.seekBar.getProgressDrawable().setColorFilter(Color.parseColor("#A83137"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.minPlayer.seekBar.getThumb().setColorFilter(Color.parseColor("#CE1720"), PorterDuff.Mode.SRC_IN);
    }
    /**
     * White full player; down is a white icon on a red background, transport and mode icons are
     * green, favorite and download icons red.
     */
    private static void setFullPlayerBelarus() {
        MainActivity.works.views.fullPlayer.view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        MainActivity.works.views.fullPlayer.down.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.down.setBackgroundColor(Color.parseColor("#CE1720"));
        MainActivity.works.views.fullPlayer.seekBar.getProgressDrawable().setColorFilter(Color.parseColor("#A83137"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.seekBar.getThumb().setColorFilter(Color.parseColor("#CE1720"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.artist.setTextColor(Color.parseColor("#007C30"));
        MainActivity.works.views.fullPlayer.name.setTextColor(Color.parseColor("#CE1720"));
        MainActivity.works.views.fullPlayer.mode.setColorFilter(Color.parseColor("#007C30") , PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.play.setColorFilter(Color.parseColor("#007C30") , PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.prev.setColorFilter(Color.parseColor("#007C30") , PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.next.setColorFilter(Color.parseColor("#007C30") , PorterDuff.Mode.SRC_IN);
        // White text for memory, bitrate and downloads; these fields use near-white text in the
        // standard theme too.
        MainActivity.works.views.fullPlayer.memory.setTextColor(Color.parseColor("#FFFFFF"));
        MainActivity.works.views.fullPlayer.bitrate.setTextColor(Color.parseColor("#FFFFFF"));
        MainActivity.works.views.fullPlayer.downloads.setTextColor(Color.parseColor("#FFFFFF"));
        MainActivity.works.views.fullPlayer.currentTime.setTextColor(Color.parseColor("#CE1720"));
        MainActivity.works.views.fullPlayer.maxTime.setTextColor(Color.parseColor("#CE1720"));
        MainActivity.works.views.fullPlayer.addfavorite.setColorFilter(Color.parseColor("#CE1720"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.download.setColorFilter(Color.parseColor("#CE1720"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.showText.setColorFilter(Color.parseColor("#007C30"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.fullPlayer.closeText.setColorFilter(Color.parseColor("#007C30"), PorterDuff.Mode.SRC_IN);
        // text keeps #7A7A7A, the same value the standard theme uses.
        MainActivity.works.views.fullPlayer.text.setTextColor(Color.parseColor("#7A7A7A"));
        // Green #007C30 button panel, matching the category bar set in setPanelCategoryBelarus.
        MainActivity.works.views.fullPlayer.buttonPanel.setBackgroundColor(Color.parseColor("#007C30"));
    }
    /**
     * Green #007C30 category bar with all six icons tinted white.
     */
    private static void setPanelCategoryBelarus() {
        MainActivity.works.views.panelCategory.categorys.setBackgroundColor(Color.parseColor("#007C30"));
        //radio
        MainActivity.works.views.panelCategory.categoryRadio.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        //popular
        MainActivity.works.views.panelCategory.categoryPopular.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        //news
        MainActivity.works.views.panelCategory.categoryNews.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        //favorite
        MainActivity.works.views.panelCategory.categoryFavorite.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        //download
        MainActivity.works.views.panelCategory.categoryDownloads.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        //account
        MainActivity.works.views.panelCategory.categoryAccount.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
    }
    /**
     * Red search bar where every icon, including searchCancel, is tinted white, unlike the other
     * two themes that keep searchCancel at #666666.
     */
    private static void setSearchControlBelarus() {
        MainActivity.works.views.searchControl.search.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.searchControl.searchCancel.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.searchControl.settings.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        MainActivity.works.views.searchControl.topPanel.setBackgroundColor(Color.parseColor("#CE1720"));
        MainActivity.works.views.searchControl.searchText.setTextColor(Color.parseColor("#FFFFFF"));
        MainActivity.works.views.searchControl.searchInput.setBackgroundColor(Color.parseColor("#CE1720"));
        MainActivity.works.views.searchControl.search.setBackgroundColor(Color.parseColor("#CE1720"));
    }
    /**
     * Red #CE1720 notification background with white text and white tints on all four buttons; as
     * with the other themes, these are only recorded on remoteViews and appear once the
     * notification is rebuilt.
     */
    private static void setNotificationBelarus() {
        NotifyPlayer.remoteViews.setTextColor (R.id.name, Color.parseColor("#FFFFFF"));
        NotifyPlayer.remoteViews.setTextColor (R.id.artist, Color.parseColor("#FFFFFF"));
        NotifyPlayer.remoteViews.setInt (R.id.notification, "setBackgroundColor", Color.parseColor("#CE1720"));
        NotifyPlayer.remoteViews.setInt (R.id.prev, "setColorFilter", Color.parseColor("#FFFFFF"));
        NotifyPlayer.remoteViews.setInt (R.id.play, "setColorFilter", Color.parseColor("#FFFFFF"));
        NotifyPlayer.remoteViews.setInt (R.id.next, "setColorFilter", Color.parseColor("#FFFFFF"));
        NotifyPlayer.remoteViews.setInt (R.id.cancel, "setColorFilter", Color.parseColor("#FFFFFF"));
    }
}
