/*
 * Scans the public Downloads folder for files ending in "mp3" and shows them as the current track
 * list, and fills the full player's size and bitrate labels for one file. The constructor opens a
 * loading view and shows an ad, doInBackground builds Track entries from each file's metadata off
 * the UI thread, and onPostExecute swaps them into MainActivity and closes the loading view.
 * GetInfos is a separate static helper that is called with a file path and must run on the UI
 * thread because it sets views.
 */
package zvuk.off.pro.storage;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.jsoup.nodes.Document;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.adapter.Tracks;
import zvuk.off.pro.builder.LoadImage;
import zvuk.off.pro.enums.TypeList;
import zvuk.off.pro.standart.Loading;
import zvuk.off.pro.struc.item.Track;

/**
 * The Document result type is unused; doInBackground always returns null, and the real output is
 * the downloadedTracks list.
 */
public class Downloads extends AsyncTask<String, Integer, Document> {

    /**
     * Filled only in doInBackground and read only in onPostExecute, which AsyncTask runs after the
     * background work finishes.
     */
    private ArrayList<Track> downloadedTracks;

    /**
     * The loading view opened here stays up until Loading.destroy in onPostExecute.
     */
    public Downloads() {
        new Loading(MainActivity.app.context, "");
        downloadedTracks = new ArrayList<>();
        MainActivity.ShowInterstitialAd();
    }

    /**
     * Reads the embedded cover art, bitrate and file size of one file and writes them into the
     * full player, with the download count fixed at "0".
     */
    public static void GetInfos(String path) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(path);

        byte[] art = metaRetriever.getEmbeddedPicture();
        new LoadImage(MainActivity.works.views.fullPlayer.icon, art);

        MainActivity.works.views.fullPlayer.downloads.setText("0");

        String strBitrate = "";
        // The retriever reports bits per second, so dividing by 1000 gives kbps, e.g. 320000 gives
        // 320. A file without a bitrate entry shows an empty bitrate.
        String rate = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        if (rate != null) strBitrate += Long.parseLong(rate) / 1000;
        MainActivity.works.views.fullPlayer.bitrate.setText(strBitrate);
        try { metaRetriever.release(); } catch (Exception ignored) { }

        File file = new File(path);
        long length = file.length();
        // Bytes are turned into mebibytes, e.g. 3145728 bytes gives 3.00, which is shown without a
        // unit suffix.
        double mb = length / (double) 1024 / 1024;

        String strSize;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // At 1 MB or below the size is shown in KB instead, e.g. 512000 bytes gives mb of about
        // 0.49 and the label "500.00 KB".
        if (mb > 1) {
            strSize = decimalFormat.format(mb);
        } else {
            strSize = decimalFormat.format(length / 1024.0) + " KB";
        }

        MainActivity.works.views.fullPlayer.memory.setText(strSize);
    }

    @Override
    protected Document doInBackground(String... strings) {
        // Creates the Downloads directory if it is missing, so the listing below finds an empty
        // folder rather than none.
        File fileDir = new File( "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }

        // The match is case-sensitive and checks only the end of the path, so "song.MP3" is left
        // out.
        FileFilter filter = pathname -> pathname.getAbsolutePath().endsWith("mp3");
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles(filter);

        // listFiles gives null when the folder can't be read, and in that case no list is built
        // and the grid is still switched to an empty download list.
        if (files == null) return null;
        for (File file : files) {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try {
                metaRetriever.setDataSource(file.getAbsolutePath());

                Track t = new Track();
                t.url = file.getAbsolutePath();
                t.artist = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                t.name = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);

                {
                    // A file with no readable duration makes parseLong throw, so the catch below
                    // skips that file entirely and it never reaches the list.
                    long duration = Long.parseLong(metaRetriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // Minutes, then the remaining seconds padded to two digits, e.g. 215000 ms
                    // gives 3 minutes and 215 - 180 = 35, so "3:35".
                    t.time = String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
                }

                // Local files have no track or artist ids, so both are blank rather than null.
                t.id_track = "";
                t.id_artist = "";
                downloadedTracks.add(t);
            } catch (Exception e) {
                System.err.println("category_download " + e.toString());
            }
            // Released after each file whether or not reading it failed.
            try { metaRetriever.release(); } catch (Exception ignored) { }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Document document) {
        // Resetting currentTrack to -1 and disabling adding keeps an index from the previous list
        // from pointing into the new one.
        MainActivity.works.currentTrack = -1;
        MainActivity.works.enableAdd = false;
        MainActivity.works.typeList = TypeList.downloads;
        MainActivity.tracks = downloadedTracks;
        MainActivity.gridView.setAdapter(new Tracks());
        ((Tracks) MainActivity.gridView.getAdapter()).notifyDataSetChanged();
        Loading.destroy();
    }
}
