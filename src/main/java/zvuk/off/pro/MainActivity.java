/*
 * MainActivity is the one screen of a music player: it holds a grid of tracks, a mini player bar,
 * a full-player overlay, search, category buttons and dialogs for settings, account and the track
 * menu. onCreate fills the static state that other classes read (app, settings, works, favorites,
 * musicPlayer), so its order matters: app before anything that uses app.context, settings before
 * BuildView applies the theme, and works before the first list load or deep link. Each list is
 * loaded by an async task (GetList, GetRadio, Downloads) after a handler sets works.typeList; the
 * category buttons, search, the back button and the artist menu item all do this. Player buttons
 * pass through to musicPlayer, and settings are kept as one Gson JSON string in SharedPreferences.
 */
package zvuk.off.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;

import zvuk.off.pro.accaunt.AddRemoveToFromPlaylist;
import zvuk.off.pro.accaunt.CreatePlaylist;
import zvuk.off.pro.accaunt.DeletePlaylist;
import zvuk.off.pro.accaunt.LogIn;
import zvuk.off.pro.accaunt.OpenPlaylist;
import zvuk.off.pro.accaunt.Registr;
import zvuk.off.pro.adapter.Tracks;
import zvuk.off.pro.builder.LoadImage;
import zvuk.off.pro.builder.Message;
import zvuk.off.pro.builder.SetText;
import zvuk.off.pro.connection.DownloadTrack;
import zvuk.off.pro.connection.GetList;
import zvuk.off.pro.connection.GetRadio;
import zvuk.off.pro.connection.URLs;
import zvuk.off.pro.enums.ModePlay;
import zvuk.off.pro.enums.TypeList;
import zvuk.off.pro.notification.NotificationWork;
import zvuk.off.pro.notification.NotifyPlayer;
import zvuk.off.pro.player.InterfaceMusicPlayer;
import zvuk.off.pro.player.MusicPlayer;
import zvuk.off.pro.standart.EnableMultiThread;
import zvuk.off.pro.standart.PhoneEvent;
import zvuk.off.pro.standart.RequestPermission;
import zvuk.off.pro.standart.UpHttpsConnection;
import zvuk.off.pro.storage.Downloads;
import zvuk.off.pro.storage.Favorites;
import zvuk.off.pro.struc.APP;
import zvuk.off.pro.struc.Account;
import zvuk.off.pro.struc.Settings;
import zvuk.off.pro.struc.Themes;
import zvuk.off.pro.struc.Works;
import zvuk.off.pro.struc.item.Playlist;
import zvuk.off.pro.struc.item.Track;
import zvuk.off.pro.struc.views.FullPlayer;
import zvuk.off.pro.struc.views.MenuTrack;
import zvuk.off.pro.struc.views.MinPlayer;
import zvuk.off.pro.struc.views.PanelCategory;
import zvuk.off.pro.struc.views.SearchControl;
import zvuk.off.pro.themes.WorkTheme;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the context and the notification channel and folder strings that InitAPP reads from
     * resources; it is static so other classes can reach them without a reference to the activity.
     */
    public static APP app;
    /**
     * Screen state shared across classes: the list type, the current track index, the play mode
     * and the view holders. BuildView creates it, so it is null before then.
     */
    public static Works works;
    /**
     * Filled by InitSettings. ShowSettings changes it and SaveSettings writes it to storage.
     */
    public static Settings settings;
    /**
     * A null value means no one is logged in; the Account button and the menu's playlist action
     * branch on it.
     */
    public static Account account;

    /**
     * The list the grid shows. works.currentTrack indexes into it when it is zero or more.
     */
    public static ArrayList<Track> tracks;
    /**
     * Created in onCreate; the button handlers still check it for null before passing calls on.
     */
    public static InterfaceMusicPlayer musicPlayer;
    public static Favorites favorites;

    /**
     * Set to this activity in onCreate, for static code that needs a Context.
     */
    public static Context context;
    public static boolean firsShow;


    /**
     * The root layout. The full player is added to it as an extra child, so more than one child
     * means the full player is open.
     */
    public static RelativeLayout parent;
    public static GridView gridView;

    private BannerView bannerView;
    /**
     * Reloaded after each close by its listener, so that a later ShowInterstitialAd finds a loaded
     * ad.
     */
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before InitByID and the Init methods call findViewById.
        setContentView(R.layout.activity_main);
        //---
        context=this;

        // The ads SDK is initialised before any ad object is created or loaded.
        HwAds.init(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdId("o7eo6pcpwg");
        // onAdLoaded does nothing; only onAdClosed acts, starting the next load as soon as one ad
        // is dismissed.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                LoadInterstitialAd();
            }
        });
        // First load, so an ad may be ready by the time ShowInterstitialAd is first called.
        LoadInterstitialAd();

        // Runs first because almost every later step reads app.context.
        InitAPP();
        // Created before PhoneEvent and WorkIntent, which may act on the player.
        musicPlayer = new MusicPlayer();
        new RequestPermission(this, this);
        new EnableMultiThread();
        // Called before the first network task at the end of onCreate, so whatever default it sets
        // is already in place for the first list load.
        UpHttpsConnection.setDefault();
        // Must run before BuildView, which uses gridView and the search views.
        InitByID();
        // Must run before BuildView, because BuildView passes settings.theme to WorkTheme.change.
        InitSettings();
        // The channel is created before any notification can be posted.
        NotificationWork.CreateChanel(this);
        // The notification layout is built once here; NotifyPlayer keeps it.
        NotifyPlayer.remoteViews = new RemoteViews(getPackageName(), R.layout.notify_player);
        BuildView();
        new PhoneEvent();
        // Loads the first list for whatever works.typeList holds after Works is built. In this
        // class, GetList(true) is passed only by the scroll listener to fetch more rows; every
        // other load passes false.
        new GetList(false).execute();
        // Handles a track link if the app was opened from one.
        WorkIntent(getIntent());
    }










    /**
     * Does nothing while the ad object has not been created yet.
     */
    public static void LoadInterstitialAd(){
        if (interstitialAd != null) interstitialAd.loadAd(new AdParam.Builder().build());
    }

    /**
     * If no ad has finished loading, the call does nothing and the ad is not queued for later.
     */
    public static void ShowInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }









    /**
     * The service, the player and the phone listener are released before the activity is torn
     * down.
     */
    @Override
    protected void onDestroy() {
        NotificationWork.StopService();
        musicPlayer.destroy();
        PhoneEvent.destroy();
        super.onDestroy();
    }



    /**
     * Back works in three steps: close the full player if it is open, else go back to the popular
     * list, else send the task to the background. moveTaskToBack does not finish the activity, so
     * onDestroy does not run and playback is not released.
     */
    @Override
    public void onBackPressed() {
        if (parent.getChildCount()>1) {

            // The status bar color can only be set from API 21 (Lollipop) on, hence the version
            // check here and in the other places it is reset.
            parent.removeView(works.views.fullPlayer.view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                ((Activity)app.context).getWindow().setStatusBarColor(Color.parseColor(WorkTheme.statusBarApp));
        } else {
            if (works.typeList!=TypeList.popular) {
                works.typeList =TypeList.popular;
                new GetList(false).execute();
            } else {
                moveTaskToBack(true);
            }
        }
    }


    /**
     * Track links that arrive while this activity already exists come here instead of through
     * onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        WorkIntent(intent);
        super.onNewIntent(intent);
    }
    /**
     * The most recent intent that carried a track link.
     */
    public static Intent newIntent;
    /**
     * Only URLs that contain URLs.sayt followed by TypeList.track.toString() are handled. With T
     * as that string and a URL of sayt + T + "123", the download URL replaces every T with
     * "/download", giving sayt + "/download123", and the id becomes "123". The track is built from
     * the link alone and played at once.
     */
    private void WorkIntent(Intent intent) {
        if (intent==null) return;
        Uri data = intent.getData();
        if (data==null) return;
        String url = data.toString();
        if (url.contains(URLs.sayt+TypeList.track.toString())) {
            newIntent =intent;
            String downloadUrl = url.replace(TypeList.track.toString(),"/download");
            Track track = new Track();
            track.url= downloadUrl;
            track.id_track= url.replace(URLs.sayt+TypeList.track.toString(),"");
            // The track comes from outside the shown list, which UpdateFullPlayer and the row
            // highlight read as a negative currentTrack.
            works.currentTrack = -1;
            musicPlayer.setCurrentTrack(track);
            musicPlayer.playTrack();
        }
    }

    /**
     * The banner starts loading as soon as its view is found.
     */
    private void InitByID() {
        parent = (RelativeLayout) findViewById(R.id.parent);
        gridView = (GridView) findViewById(R.id.gridView);
        bannerView = (BannerView)findViewById(R.id.bannerView);
        bannerView.loadAd(new AdParam.Builder().build());
    }

    /**
     * works is created first because every Init step below stores its views in it. The theme is
     * applied only after all the view holders exist.
     */
    private void BuildView() {
        works = new Works();
        InitFullPlayer();
        InitMinPlayer();
        InitSearchControl();
        InitFavorites();
        InitMenuTrack();
        InitPanelCategory();
        Account.Load();

        WorkTheme.change(settings.theme);

        // The grid starts with one column; GetList and GetRadio apply the stored column count on
        // each load.
        gridView.setNumColumns(1);
        // Loads the next page when a scroll state change leaves the last row visible. For example,
        // with 20 tracks lastItem is 19, and seeing row 19 starts GetList(true). Paging is turned
        // off while works.enableAdd is false.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!works.enableAdd) return;
                final int lastItem = tracks.size() - 1;
                if (gridView.getLastVisiblePosition() == lastItem) {
                    new GetList(true).execute();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });



        // Acts only on the keyboard's search action, and returning true consumes it. The text is
        // trimmed, so " a " becomes "a" (length 1) and loads nothing, yet it is still saved to
        // history and the search box still closes.
        works.views.searchControl.searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String search =  v.getText().toString().trim();
                if (search.length() > 1) {
                    works.typeList = TypeList.search;
                    works.views.searchControl.searchLast = v.getText().toString().trim();
                    new GetList(false).execute();
                }
                SearchControl.SaveHistory(search);
                works.views.searchControl.searchText.setText(""); // и так как идет получение списка с новым текстом убираем старый текст
                works.views.searchControl.searchInput.setVisibility(View.GONE);
                works.views.searchControl.searchText.clearFocus();
                InputMethodManager imm = (InputMethodManager) app.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(works.views.searchControl.searchText.getWindowToken(), 0);
                return true;
            }
            return false;
        });
    }



    /**
     * Category handlers take a View, as the layout's onClick attributes require. Each sets
     * works.typeList before starting the load for that category.
     */
    public void CategoryPopular(View v) {
        works.typeList = TypeList.popular;
        new GetList(false).execute();
    }
    public void CategoryNews(View v) {
        works.typeList = TypeList.news;
        new GetList(false).execute();
    }
    /**
     * Radio has its own task, GetRadio, rather than GetList.
     */
    public void CategoryRadio(View v) {
        works.typeList = TypeList.radio;
        new GetRadio().execute();
    }

    /**
     * Favorites are shown from the local store, with no network load.
     */
    public void CategoryFavoirtes(View v) {
        works.typeList = TypeList.favorites;
        Favorites.Show();
    }
    /**
     * Downloads are listed by their own task, Downloads.
     */
    public void CategoryDownloads(View v) {
        works.typeList = TypeList.downloads;
        new Downloads().execute();
    }



    /**
     * Empties and hides the search box, then hides the keyboard, without running a search.
     */
    public void SearchCancel(View v) {
        works.views.searchControl.searchText.setText("");
        works.views.searchControl.searchInput.setVisibility(View.GONE);
        works.views.searchControl.searchText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(works.views.searchControl.searchText.getWindowToken(), 0);
    }

    /**
     * Opens the search box with the keyboard. A new adapter is built on each open so the dropdown
     * shows the current history; if visibleHistory is null, no dropdown appears.
     */
    public void Search(View v) {
        works.views.searchControl.searchInput.setVisibility(View.VISIBLE);
        works.views.searchControl.searchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(works.views.searchControl.searchText, InputMethodManager.SHOW_IMPLICIT);
        if (works.views.searchControl.visibleHistory !=null) {
            ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, works.views.searchControl.visibleHistory);
            works.views.searchControl.searchText.setAdapter(adapter);
            works.views.searchControl.searchText.showDropDown();
        }
    }














    /**
     * Cycles REPEAT_PLAYLIST to REPEAT_ONE to RANDOM, then back to REPEAT_PLAYLIST. Any other
     * value, null included, goes to REPEAT_PLAYLIST. Both players get the new icon so the two bars
     * agree.
     */
    public void TrackModePlay(View v) {
        int drawable;
        if (works.modePlay == ModePlay.REPEAT_PLAYLIST) {
            works.modePlay = ModePlay.REPEAT_ONE;
            drawable = R.drawable.ic_repeat_current;
        } else if (works.modePlay == ModePlay.REPEAT_ONE) {
            works.modePlay = ModePlay.RANDOM;
            drawable = R.drawable.ic_random;
        } else{
            works.modePlay = ModePlay.REPEAT_PLAYLIST;
            drawable = R.drawable.ic_repeat_playlist;
        }
        works.views.fullPlayer.mode.setImageDrawable(getResources().getDrawable(drawable));
        works.views.minPlayer.mode.setImageDrawable(getResources().getDrawable(drawable));
    }

    public void TrackNext(View v) {
        if (musicPlayer!=null) musicPlayer.next();
    }

    public void TrackPrev(View v) {
        if (musicPlayer!=null) musicPlayer.prev();
    }

    public void TrackPlayPause(View v) {
        if (musicPlayer!=null) musicPlayer.playPause();
    }

    /**
     * There is nothing to download while the downloads list is showing, since those tracks are
     * already local files.
     */
    public void TrackDownload(View v) {
        if (works.typeList ==TypeList.downloads) return;
        if (musicPlayer == null) return;
        Track track = musicPlayer.getCurrentTrack();
        if (track==null) return;
        new DownloadTrack(track).execute();
    }

    /**
     * In the downloads list this button deletes the file (UpdateFullPlayer gives it the delete
     * icon there). Otherwise it toggles the favorite state.
     */
    public void TrackFavorite(View v) {
        if (musicPlayer==null) return;
        Track track = musicPlayer.getCurrentTrack();
        if (track==null) return;

        if (works.typeList == TypeList.downloads) {
            // In the downloads list, track.url is a local file path.
            File file = new File(track.url);
            boolean deleted = file.delete();
            // The row is removed only if the file was really deleted. The player then moves back
            // one track, and the grid is refreshed so it drops the row at works.currentTrack.
            if (deleted) {
                tracks.remove(works.currentTrack);
                musicPlayer.prev();
                ((Tracks) gridView.getAdapter()).notifyDataSetInvalidated();
            }
        } else {
            // The icon is read again after the toggle so the button shows the new state.
            Favorites.AddRemove(track);
            int icon = Favorites.GetIcon(track);
            works.views.fullPlayer.addfavorite.setImageDrawable(app.context.getResources().getDrawable(icon));
        }
    }

    /**
     * The full player is laid over the screen by adding its view to parent. Back and the down
     * button remove it again.
     */
    public void OpenFullPlayerControl(View v) {
        if (works.views.fullPlayer!=null && works.views.fullPlayer.view!=null) {

            parent.addView(works.views.fullPlayer.view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                ((Activity)app.context).getWindow().setStatusBarColor(Color.parseColor(WorkTheme.statusBarFull));
        }
    }








    /**
     * Takes the track from the shown list by index. A negative index, as set for a track link,
     * means the track is read from the player instead.
     */
    public static void UpdateFullPlayer() {
        Track track;
        if (works.currentTrack>=0) track = tracks.get(works.currentTrack);
        else track = musicPlayer.getCurrentTrack();

        new LoadImage(works.views.fullPlayer.icon, track.icon);

        new SetText(works.views.fullPlayer.name, track.name);
        new SetText(works.views.fullPlayer.artist, track.artist);

        // Clears any text left over from the previous track.
        works.views.fullPlayer.text.setText("");

        // Both buttons are made visible first so that a radio or downloads state from the previous
        // track does not carry over.
        works.views.fullPlayer.addfavorite.setVisibility(View.VISIBLE);
        works.views.fullPlayer.download.setVisibility(View.VISIBLE);

        // Radio streams cannot be saved or made favorites, so both buttons are hidden.
        if (works.typeList == TypeList.radio) {
            works.views.fullPlayer.addfavorite.setVisibility(View.INVISIBLE);
            works.views.fullPlayer.download.setVisibility(View.INVISIBLE);
        } else if (works.typeList == TypeList.downloads) {
            works.views.fullPlayer.download.setVisibility(View.INVISIBLE);
            works.views.fullPlayer.addfavorite.setImageDrawable(app.context.getResources().getDrawable(R.drawable.ic_delete));
            Downloads.GetInfos(track.url);
        } else {
            int icon = Favorites.GetIcon(track);
            works.views.fullPlayer.addfavorite.setImageDrawable(app.context.getResources().getDrawable(icon));
        }
    }












    /**
     * Without a cover the app's own image is attached. Otherwise Picasso loads the cover, which is
     * turned into a URI and then shared. If the load fails, nothing is shared.
     */
    public static void ShareTrack(Track track) {
        if (track.icon==null) {
            Uri uri = LoadImage.getImageApp(app.context);
            SendShareTrack(track, uri);
        } else {
            Picasso.get().load(track.icon).into(new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    Uri uri = LoadImage.getImageUri(app.context, bitmap);
                    SendShareTrack(track, uri);
                }
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {}
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {}
            });
        }
    }
    /**
     * The text ends with sayt + TypeList.track + id_track, the same shape WorkIntent parses, so
     * the shared link opens that track in the app.
     */
    public static void SendShareTrack(Track track, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, track.artist+" - "+track.name+"\n"+URLs.sayt+ TypeList.track+track.id_track);
        app.context.startActivity(Intent.createChooser(intent, "Share via"));
    }

















    /**
     * The menu view and dialog are shared across all tracks, so every listener is bound again on
     * each call to act on this track. Before InitMenuTrack has run, the call does nothing.
     */
    public static void ShowMenuTrack(Track track) {
        if (works.views.menuTrack==null) return;

        new SetText(works.views.menuTrack.name, track.name);
        new SetText(works.views.menuTrack.artist, track.artist);
        new LoadImage(works.views.menuTrack.icon, track.icon);

        int icon = Favorites.GetIcon(track);

        // кнопка ( Добавить / удалить из избранного )
        if (icon == R.drawable.ic_addfavorite) {
            works.views.menuTrack.textAddFavorite.setText(R.string.add_to_favorite);
        } else {
            works.views.menuTrack.textAddFavorite.setText(R.string.remove_from_favorite);
        } works.views.menuTrack.iconAddFavorite.setImageDrawable(app.context.getResources().getDrawable(icon));
        // Reads the icon again after the toggle so the label and icon show the new state while the
        // menu stays open.
        works.views.menuTrack.clickAddFavorite.setOnClickListener( v -> {
            Favorites.AddRemove(track);
            int icon1 = Favorites.GetIcon(track);
            if (icon1 == R.drawable.ic_addfavorite) works.views.menuTrack.textAddFavorite.setText(R.string.add_to_favorite);
            else works.views.menuTrack.textAddFavorite.setText(R.string.remove_from_favorite);
            works.views.menuTrack.iconAddFavorite.setImageDrawable(app.context.getResources().getDrawable(icon1));
        });

        works.views.menuTrack.clickShare.setOnClickListener( v -> ShareTrack(track));

        works.views.menuTrack.clickDownload.setOnClickListener( v -> new DownloadTrack(track).execute());


        int icon1;
        final String action;
        // In a playlist view the action removes the track from the open playlist; elsewhere it
        // adds the track to a playlist the user picks.
        if (works.typeList==TypeList.playlist) {
            icon1 = R.drawable.ic_delete;
            works.views.menuTrack.textPlaylist.setText(R.string.remove_from_playlist);
            action="delete";
        } else {
            icon1 = R.drawable.ic_addplaylist;
            works.views.menuTrack.textPlaylist.setText(R.string.add_to_playlist);
            action="add";
        }works.views.menuTrack.iconPlaylist.setImageDrawable(app.context.getResources().getDrawable(icon1));
        works.views.menuTrack.clickPlaylist.setOnClickListener( v -> {
            // Playlists need an account, so a logged-out user only sees a message.
            if (account==null) {new Message(context, context.getResources().getString(R.string.need_auth));return;}
            if (!action.equals("add")) {
                // Removal targets OpenPlaylist.id, the playlist that is open at the moment.
                new AddRemoveToFromPlaylist(OpenPlaylist.id, track.id_track, action).execute();
            } else {
                ArrayList<String> list = new ArrayList<>();
                for (Playlist playlist : account.playlists) list.add(playlist.name);
                String[] str = list.toArray(new String[list.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(app.context);
                // The names were built in the same order as account.playlists, so index i picks
                // the matching playlist.
                builder.setItems(str, (dialogInterface, i) -> {
                    Playlist playlist = account.playlists.get(i);
                    new AddRemoveToFromPlaylist(playlist.id, track.id_track, action).execute();
                });
                builder.create().show();
            }
            // The menu closes on both paths; the picker dialog opened above stays up.
            if (works.views.menuTrack.alertDialog!=null)works.views.menuTrack.alertDialog.cancel();
        });

        // Switches the list to this track's artist through the id stored on searchControl, then
        // closes the menu.
        works.views.menuTrack.clickArtist.setOnClickListener( v -> {
            works.typeList = TypeList.artist;
            works.views.searchControl.searchArtist = track.id_artist;
            new GetList(false).execute();
            if (works.views.menuTrack.alertDialog!=null)works.views.menuTrack.alertDialog.cancel();
        });


        // The dialog is created only once, on first use, and then reused with the same view.
        if (works.views.menuTrack.alertDialog ==null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(app.context);
            builder.setView(works.views.menuTrack.view);
            works.views.menuTrack.alertDialog = builder.create();
            works.views.menuTrack.alertDialog.getWindow().setGravity(Gravity.BOTTOM);
            if(works.views.menuTrack.alertDialog.getWindow() != null) {
                works.views.menuTrack.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        works.views.menuTrack.alertDialog.show();
    }



























    /**
     * Inflated with no parent, because it joins the screen only when OpenFullPlayerControl adds
     * it.
     */
    private void InitFullPlayer() {
        works.views.fullPlayer = new FullPlayer();
        works.views.fullPlayer.view = LayoutInflater.from(app.context).inflate(R.layout.full_player, null);

        works.views.fullPlayer.download = works.views.fullPlayer.view.findViewById(R.id.download);
        works.views.fullPlayer.down = works.views.fullPlayer.view.findViewById(R.id.down);
        works.views.fullPlayer.icon = works.views.fullPlayer.view.findViewById(R.id.icon);
        works.views.fullPlayer.seekBar = works.views.fullPlayer.view.findViewById(R.id.seekBar);
        works.views.fullPlayer.artist = works.views.fullPlayer.view.findViewById(R.id.artist);
        works.views.fullPlayer.name = works.views.fullPlayer.view.findViewById(R.id.name);

        works.views.fullPlayer.mode = works.views.fullPlayer.view.findViewById(R.id.mode);
        works.views.fullPlayer.play = works.views.fullPlayer.view.findViewById(R.id.trackPlay);
        works.views.fullPlayer.memory = works.views.fullPlayer.view.findViewById(R.id.memory);
        works.views.fullPlayer.bitrate = works.views.fullPlayer.view.findViewById(R.id.bitrate);
        works.views.fullPlayer.downloads = works.views.fullPlayer.view.findViewById(R.id.downloads);
        works.views.fullPlayer.addfavorite = works.views.fullPlayer.view.findViewById(R.id.addfavorite);

        works.views.fullPlayer.showText = works.views.fullPlayer.view.findViewById(R.id.showText);
        works.views.fullPlayer.panelControls = works.views.fullPlayer.view.findViewById(R.id.panelControls);
        works.views.fullPlayer.closeText = works.views.fullPlayer.view.findViewById(R.id.closeText);
        works.views.fullPlayer.text = works.views.fullPlayer.view.findViewById(R.id.text);


        works.views.fullPlayer.maxTime = works.views.fullPlayer.view.findViewById(R.id.maxTime);
        works.views.fullPlayer.currentTime = works.views.fullPlayer.view.findViewById(R.id.currentTime);

        works.views.fullPlayer.prev = works.views.fullPlayer.view.findViewById(R.id.prev);
        works.views.fullPlayer.next = works.views.fullPlayer.view.findViewById(R.id.next);
        works.views.fullPlayer.buttonPanel = works.views.fullPlayer.view.findViewById(R.id.buttonPanel);











        // showText hides the control panel so the text area shows; closeText brings the panel
        // back.
        works.views.fullPlayer.showText.setOnClickListener( v -> works.views.fullPlayer.panelControls.setVisibility(View.GONE));
        works.views.fullPlayer.closeText.setOnClickListener( v -> works.views.fullPlayer.panelControls.setVisibility(View.VISIBLE));


        // Closes the overlay the same way the back button does, also resetting the status bar
        // color.
        works.views.fullPlayer.down.setOnClickListener( v -> {
            parent.removeView(works.views.fullPlayer.view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                ((Activity)app.context).getWindow().setStatusBarColor(Color.parseColor(WorkTheme.statusBarApp));
        });



        // Progress is in seconds and the player takes milliseconds: 75 becomes seekTo(75000). Only
        // drags by the user seek, so progress updates made in code do not loop back into the
        // player.
        works.views.fullPlayer.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (musicPlayer!=null) musicPlayer.seekTo(progress*1000);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }





    /**
     * Unlike the full player, this bar is part of the main layout and is found in place. Its seek
     * bar converts seconds the same way.
     */
    private void InitMinPlayer() {
        works.views.minPlayer = new MinPlayer();
        works.views.minPlayer.view = findViewById(R.id.softPlayerControl);
        works.views.minPlayer.mode = works.views.minPlayer.view.findViewById(R.id.mode);
        works.views.minPlayer.seekBar = works.views.minPlayer.view.findViewById(R.id.seekBar);
        works.views.minPlayer.trackName = works.views.minPlayer.view.findViewById(R.id.trackName);
        works.views.minPlayer.trackPlay = works.views.minPlayer.view.findViewById(R.id.trackPlay);
        works.views.minPlayer.trackNext = works.views.minPlayer.view.findViewById(R.id.trackNext);
        works.views.minPlayer.trackPrev = works.views.minPlayer.view.findViewById(R.id.trackPrev);
        works.views.minPlayer.trackDownload = works.views.minPlayer.view.findViewById(R.id.trackDownload);
        works.views.minPlayer.smartPlayerControl = works.views.minPlayer.view.findViewById(R.id.smartPlayerControl);

        works.views.minPlayer.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (musicPlayer!=null) musicPlayer.seekTo(progress*1000);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }


    private void InitPanelCategory() {
        works.views.panelCategory = new PanelCategory();
        works.views.panelCategory.categorys = findViewById(R.id.categorys);
        works.views.panelCategory.categoryAccount = findViewById(R.id.categoryAccount);
        works.views.panelCategory.categoryDownloads = findViewById(R.id.categoryDownloads);
        works.views.panelCategory.categoryFavorite = findViewById(R.id.categoryFavorite);
        works.views.panelCategory.categoryNews = findViewById(R.id.categoryNews);
        works.views.panelCategory.categoryPopular = findViewById(R.id.categoryPopular);
        works.views.panelCategory.categoryRadio = findViewById(R.id.categoryRadio);
    }


    /**
     * Channel ids and names and the downloads folder name come from string resources.
     */
    private void InitAPP() {
        app = new APP();
        app.context = this;
        app.channelPlayer = getResources().getString(R.string.channelPlayer);
        app.channelPlayerName = getResources().getString(R.string.channelPlayerName);
        app.channelDownloadName = getResources().getString(R.string.channelDownloadName);
        app.channelDownload = getResources().getString(R.string.channelDownload);
        app.downloadsFolder = getResources().getString(R.string.downloadsFolder);
    }


    /**
     * The history list is allocated before LoadHistory fills it.
     */
    private void InitSearchControl() {
        works.views.searchControl = new SearchControl();
        works.views.searchControl.arrayHistory = new ArrayList<>();
        SearchControl.LoadHistory();

        works.views.searchControl.topPanel = findViewById(R.id.topPanel);
        works.views.searchControl.settings = findViewById(R.id.settings);
        works.views.searchControl.search = findViewById(R.id.search);
        works.views.searchControl.searchCancel = findViewById(R.id.searchCancel);
        works.views.searchControl.searchText = findViewById(R.id.searchText);
        works.views.searchControl.searchInput = findViewById(R.id.searchInput);


        // Picking a history entry runs a search at once, with no two-character minimum, and then
        // closes the box just as the keyboard search does.
        works.views.searchControl.searchText.setOnItemClickListener((parent, view, position, id) -> {
            // The position is in the dropdown's shown list, which typing may have filtered.
            String str = (String) parent.getItemAtPosition(position);

            works.typeList = TypeList.search;
            works.views.searchControl.searchLast = str;
            new GetList(false).execute();
            SearchControl.SaveHistory(str);
            works.views.searchControl.searchText.setText(""); // и так как идет получение списка с новым текстом убираем старый текст
            works.views.searchControl.searchInput.setVisibility(View.GONE);
            works.views.searchControl.searchText.clearFocus();
            InputMethodManager imm = (InputMethodManager) app.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(works.views.searchControl.searchText.getWindowToken(), 0);
        });
    }

    /**
     * The list is allocated before Favorites.Get fills it.
     */
    private void InitFavorites() {
        favorites = new Favorites();
        favorites.tracks = new ArrayList<>();
        Favorites.Get();
    }

    /**
     * Inflated once; ShowMenuTrack reuses this view for every track.
     */
    private void InitMenuTrack() {
        works.views.menuTrack = new MenuTrack();
        works.views.menuTrack.view = LayoutInflater.from(app.context).inflate(R.layout.menu_track, null);

        works.views.menuTrack.icon = works.views.menuTrack.view.findViewById(R.id.icon);
        works.views.menuTrack.name = works.views.menuTrack.view.findViewById(R.id.name);
        works.views.menuTrack.artist = works.views.menuTrack.view.findViewById(R.id.artist);


        works.views.menuTrack.clickArtist = works.views.menuTrack.view.findViewById(R.id.clickArtist);
        works.views.menuTrack.clickPlaylist = works.views.menuTrack.view.findViewById(R.id.clickPlaylist);
        works.views.menuTrack.clickDownload = works.views.menuTrack.view.findViewById(R.id.clickDownload);
        works.views.menuTrack.clickShare = works.views.menuTrack.view.findViewById(R.id.clickShare);
        works.views.menuTrack.clickAddFavorite = works.views.menuTrack.view.findViewById(R.id.clickAddFavorite);

        works.views.menuTrack.textAddFavorite = works.views.menuTrack.view.findViewById(R.id.textAddFavorite);
        works.views.menuTrack.iconAddFavorite = works.views.menuTrack.view.findViewById(R.id.iconAddFavorite);


        works.views.menuTrack.textPlaylist = works.views.menuTrack.view.findViewById(R.id.textPlaylist);
        works.views.menuTrack.iconPlaylist = works.views.menuTrack.view.findViewById(R.id.iconPlaylist);
    }


    /**
     * The JSON under "json", which SaveSettings writes, takes priority. Without it, separate keys
     * are read with their defaults, so these only count before the first save. Both paths end with
     * a theme, falling back to STANDART.
     */
    private void InitSettings() {
        settings = new Settings();
        SharedPreferences sp = app.context.getSharedPreferences("settings",Context.MODE_PRIVATE);
        String str = sp.getString("json",null);
        if (str!=null) {
            settings = new Gson().fromJson(str, Settings.class);
            if (settings.theme == null) {
                settings.theme = Themes.STANDART;
            }
        } else {
            settings.playOnAllAudioFinish = sp.getBoolean("playOnAllAudioFinish", true);
            settings.pauseOnAllAudioStart = sp.getBoolean("pauseOnAllAudioStart", true);
            settings.pauseOnHeadDisconect = sp.getBoolean("pauseOnHeadDisconect", true);
            settings.playOnHeadConnect = sp.getBoolean("playOnHeadConnect", false);
            settings.pauseOnCallInputOutput = sp.getBoolean("pauseOnCallInputOutput", true);
            settings.playOnCallFinish = sp.getBoolean("playOnCallFinish", false);
            settings.numcolumns = sp.getInt("numcolumns", 1);
            settings.playPauseOnOneClickGarniture = sp.getBoolean("playPauseOnOneClickGarniture", true);
            settings.nextOnTwoClickGarniture = sp.getBoolean("nextOnTwoClickGarniture", true);
            settings.theme = Themes.STANDART;
        }
    }



    /**
     * The handler does nothing while settings is null.
     */
    public void Settings(View v) {
        if (settings==null) return;
        ShowSettings();
    }

    /**
     * The checkboxes change settings only when Save is pressed. The theme and column choices write
     * to settings at once, but they are stored and applied only by the next SaveSettings.
     */
    public static void ShowSettings() {
        View view = LayoutInflater.from(app.context).inflate(R.layout.settings, null);
        CheckBox playOnAllAudioFinish = view.findViewById(R.id.playOnAllAudioFinish);
        CheckBox pauseOnAllAudioStart = view.findViewById(R.id.pauseOnAllAudioStart);
        CheckBox pauseOnHeadDisconect = view.findViewById(R.id.pauseOnHeadDisconect);
        CheckBox playOnHeadConnect = view.findViewById(R.id.playOnHeadConnect);
        CheckBox pauseOnCallInputOutput = view.findViewById(R.id.pauseOnCallInputOutput);
        CheckBox playOnCallFinish = view.findViewById(R.id.playOnCallFinish);

        CheckBox playPauseOnOneClickGarniture = view.findViewById(R.id.playPauseOnOneClickGarniture);
        CheckBox nextOnTwoClickGarniture = view.findViewById(R.id.nextOnTwoClickGarniture);

        Button numCol1 = view.findViewById(R.id.numcolumns1);
        Button numCol2 = view.findViewById(R.id.numcolumns2);
        Button numCol3 = view.findViewById(R.id.numcolumns3);


        Button save = view.findViewById(R.id.save);
        final TextView theme = view.findViewById(R.id.theme);
        theme.setText(settings.theme.toString());
        theme.setOnClickListener( tv -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(app.context);
            // Picker positions 0, 1 and 2 match the order of this array.
            builder.setItems(new String[]{Themes.STANDART.toString(),Themes.NIGHT.toString(),Themes.BELARUS.toString()}, (dialogInterface, i) -> {
                if (i==0) settings.theme = Themes.STANDART;
                else if (i==1) settings.theme = Themes.NIGHT;
                else if (i==2) settings.theme = Themes.BELARUS;
                theme.setText(settings.theme.toString());
            });
            AlertDialog alertDialog = builder.create();
            Window dialogWindow = alertDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);

            // The inset is 20 dp turned into pixels: at density 2.0 it is 40 px.
            float scale = app.context.getResources().getDisplayMetrics().density;
            dialogWindow.setBackgroundDrawable(new InsetDrawable(app.context.getResources().getDrawable(R.drawable.shape_auth), (int)(20 * scale)));

            alertDialog.show();
        });



        playOnAllAudioFinish.setChecked(settings.playOnAllAudioFinish);
        pauseOnAllAudioStart.setChecked(settings.pauseOnAllAudioStart);
        pauseOnHeadDisconect.setChecked(settings.pauseOnHeadDisconect);
        playOnHeadConnect.setChecked(settings.playOnHeadConnect);
        pauseOnCallInputOutput.setChecked(settings.pauseOnCallInputOutput);
        playOnCallFinish.setChecked(settings.playOnCallFinish);

        playPauseOnOneClickGarniture.setChecked(settings.playPauseOnOneClickGarniture);
        nextOnTwoClickGarniture.setChecked(settings.nextOnTwoClickGarniture);


        // Only the button for the stored count is highlighted; any other value leaves none of them
        // marked.
        if (settings.numcolumns==1) numCol1.setTextColor(ContextCompat.getColor(app.context,R.color.settingsText));
        else if (settings.numcolumns==2) numCol2.setTextColor(ContextCompat.getColor(app.context,R.color.settingsText));
        else if (settings.numcolumns==3) numCol3.setTextColor(ContextCompat.getColor(app.context,R.color.settingsText));


        // Each column button marks itself and clears the other two.
        numCol1.setOnClickListener( v -> {
            settings.numcolumns=1;
            numCol1.setTextColor(ContextCompat.getColor(app.context,R.color.settingsText));
            numCol2.setTextColor(ContextCompat.getColor(app.context,android.R.color.black));
            numCol3.setTextColor(ContextCompat.getColor(app.context,android.R.color.black));
        });
        numCol2.setOnClickListener( v -> {
            settings.numcolumns=2;
            numCol2.setTextColor(ContextCompat.getColor(app.context,R.color.settingsText));
            numCol1.setTextColor(ContextCompat.getColor(app.context,android.R.color.black));
            numCol3.setTextColor(ContextCompat.getColor(app.context,android.R.color.black));
        });
        numCol3.setOnClickListener( v -> {
            settings.numcolumns=3;
            numCol3.setTextColor(ContextCompat.getColor(app.context,R.color.settingsText));
            numCol2.setTextColor(ContextCompat.getColor(app.context,android.R.color.black));
            numCol1.setTextColor(ContextCompat.getColor(app.context,android.R.color.black));
        });




        AlertDialog.Builder builder = new AlertDialog.Builder(app.context);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        if(alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Copies every checkbox into settings, stores them, and closes the dialog.
        save.setOnClickListener( v -> {
            settings.playOnAllAudioFinish = playOnAllAudioFinish.isChecked();
            settings.pauseOnAllAudioStart = pauseOnAllAudioStart.isChecked();
            settings.pauseOnHeadDisconect = pauseOnHeadDisconect.isChecked();
            settings.playOnHeadConnect = playOnHeadConnect.isChecked();
            settings.pauseOnCallInputOutput = pauseOnCallInputOutput.isChecked();
            settings.playOnCallFinish = playOnCallFinish.isChecked();

            settings.playPauseOnOneClickGarniture = playPauseOnOneClickGarniture.isChecked();
            settings.nextOnTwoClickGarniture = nextOnTwoClickGarniture.isChecked();

            SaveSettings();
            alertDialog.cancel();
        });
        alertDialog.show();
    }

    /**
     * Writes the whole settings object as JSON. apply() commits the write in the background.
     */
    public static void SaveSettings() {
        SharedPreferences sp = app.context.getSharedPreferences("settings",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("json",new Gson().toJson(settings));
        editor.apply();


        // The grid is rebuilt only if the column count changed. A new Tracks adapter is set and
        // the current row is selected again, which is skipped when the index is negative.
        if (gridView!=null && gridView.getNumColumns()!=settings.numcolumns) {
            gridView.setNumColumns(settings.numcolumns);
            gridView.setAdapter(new Tracks());
            ((Tracks) gridView.getAdapter()).notifyDataSetInvalidated();
            if (works.currentTrack>=0) gridView.setSelection(works.currentTrack);
        }


        // The theme is applied on each save, whether or not it changed.
        WorkTheme.change(settings.theme);
    }




















    /**
     * Shows the account dialog if someone is logged in, otherwise the login dialog.
     */
    public void Account(View v) {
        if (account!=null) ShowAccount();
        else ShowAuth();
    }

    /**
     * Reads account.email and account.username, so it needs a logged-in account. The playlist
     * options open a name picker and close this dialog right away.
     */
    public static void ShowAccount() {
        View view = LayoutInflater.from(app.context).inflate(R.layout.account, null);
        LinearLayout createPlaylist = view.findViewById(R.id.createPlaylist);
        LinearLayout playlists = view.findViewById(R.id.playlists);
        LinearLayout deletePlaylist = view.findViewById(R.id.deletePlaylist);

        ImageView exit = view.findViewById(R.id.exit);
        TextView name = view.findViewById(R.id.name);
        TextView email = view.findViewById(R.id.email);

        email.setText(account.email);
        name.setText(account.username);

        AlertDialog.Builder builder = new AlertDialog.Builder(app.context);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        if(alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        exit.setOnClickListener( v -> {
            Account.LogOut();
            alertDialog.cancel();
        });
        createPlaylist.setOnClickListener( v-> {
            ShowCreatePlaylist();
            alertDialog.cancel();
        });
        // Picking a name starts deletion of the playlist at the same index in account.playlists.
        deletePlaylist.setOnClickListener( v -> {
            ArrayList<String> list = new ArrayList<>();
            for (Playlist playlist : account.playlists) list.add(playlist.name);
            String[] str = list.toArray(new String[list.size()]);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(app.context);
            builder1.setItems(str, (dialogInterface, i) -> {
                Playlist playlist = account.playlists.get(i);
                new DeletePlaylist(playlist.id).execute();
                alertDialog.cancel();
            });
            builder1.create().show();
            alertDialog.cancel();
        });
        // Picking a name opens that playlist through OpenPlaylist.
        playlists.setOnClickListener( v -> {
            ArrayList<String> list = new ArrayList<>();
            for (Playlist playlist : account.playlists) list.add(playlist.name);
            String[] str = list.toArray(new String[list.size()]);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(app.context);
            builder1.setItems(str, (dialogInterface, i) -> {
                Playlist playlist = account.playlists.get(i);
                new OpenPlaylist(playlist.id).execute();
                alertDialog.cancel();
            });
            builder1.create().show();
            alertDialog.cancel();
        });

        alertDialog.show();
    }

    /**
     * The dialog stays open until all three fields have text. The link at the bottom switches to
     * the login dialog.
     */
    public static void ShowRegistr() {
        View view = LayoutInflater.from(app.context).inflate(R.layout.account_registr, null);
        TextView registr = view.findViewById(R.id.registr);
        TextView auth = view.findViewById(R.id.auth);
        EditText email = view.findViewById(R.id.email);
        EditText password = view.findViewById(R.id.password);
        EditText username = view.findViewById(R.id.username);
        AlertDialog.Builder builder = new AlertDialog.Builder(app.context);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        if(alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        auth.setOnClickListener( v-> {
            ShowAuth();
            alertDialog.cancel();
        });

        registr.setOnClickListener( v-> {
            String e = email.getText().toString();
            String p = password.getText().toString();
            String n = username.getText().toString();
            if (!e.isEmpty() && !p.isEmpty() && !n.isEmpty()) {
                // Arguments are passed in the order email, username, password.
                new Registr(e,n,p,true).execute();
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * The dialog stays open until both email and password have text.
     */
    public static void ShowAuth() {
        View view = LayoutInflater.from(app.context).inflate(R.layout.account_login, null);

        TextView registr = view.findViewById(R.id.registr);
        TextView auth = view.findViewById(R.id.auth);
        EditText email = view.findViewById(R.id.email);
        EditText password = view.findViewById(R.id.password);

        AlertDialog.Builder builder = new AlertDialog.Builder(app.context);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        if(alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        auth.setOnClickListener( v-> {
            String e = email.getText().toString();
            String p = password.getText().toString();
            if (!e.isEmpty() && !p.isEmpty()) {
                // Login passes null in the username position, since this form asks only for email
                // and password.
                new LogIn(e,null,p,true).execute();
                alertDialog.cancel();
            }
        });

        registr.setOnClickListener( v-> {
            ShowRegistr();
            alertDialog.cancel();
        });


        alertDialog.show();
    }

    /**
     * An empty name is ignored and the dialog stays open.
     */
    public static void ShowCreatePlaylist() {
        View view = LayoutInflater.from(app.context).inflate(R.layout.account_create_playlist, null);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView create = view.findViewById(R.id.create);
        EditText name = view.findViewById(R.id.name);

        AlertDialog.Builder builder = new AlertDialog.Builder(app.context);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        if(alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        cancel.setOnClickListener( v-> alertDialog.cancel());
        create.setOnClickListener( v-> {
            String n = name.getText().toString();
            if (n.isEmpty()) return;
            new CreatePlaylist(n).execute();
            alertDialog.cancel();
        });

        alertDialog.show();
    }



    /**
     * The view's content description holds the link to open. A view without one does nothing.
     */
    public void OnClickSocial(View v) {
        if (v.getContentDescription()==null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(v.getContentDescription().toString()));
        startActivity(intent);
    }



















}
