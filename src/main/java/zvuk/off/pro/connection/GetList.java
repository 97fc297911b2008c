/*
 * Fetches a page of tracks from the site for the current list type and adds them to
 * MainActivity.tracks, either as a fresh list or as the next page. The constructor shows a loading
 * indicator and, for a fresh list, clears the tracks and resets the page and the selection.
 * doInBackground builds the URL and downloads the page, and onPostExecute parses each song block
 * into a Track and refreshes the grid. Session cookies are captured from the first successful
 * response and reused by later requests.
 */
package zvuk.off.pro.connection;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.adapter.Tracks;
import zvuk.off.pro.enums.TypeList;
import zvuk.off.pro.standart.Loading;
import zvuk.off.pro.struc.item.Track;

public class GetList extends AsyncTask<String, Integer, Document> {
    /**
     * True to append the next page to the existing list, false to start over.
     */
    private boolean add;

    public GetList(boolean add){
        new Loading(MainActivity.app.context, "");
        this.add = add;
        if(!add) {
            MainActivity.tracks = new ArrayList<>();
            MainActivity.works.currentPage = 1;
            MainActivity.works.currentTrack = -1;
        }
        // The column count is applied before the adapter binds rows, since the adapter picks each
        // row layout from the same setting.
        MainActivity.gridView.setNumColumns(MainActivity.settings.numcolumns);
    }

    @Override
    protected Document doInBackground(String... values) {
        try {
            // The URL is the site plus the list type, then the search text URL-encoded with spaces
            // as %20, or the artist id.
            String url = URLs.sayt + MainActivity.works.typeList.toString();
            if(MainActivity.works.typeList == TypeList.search)          url += URLEncoder.encode(MainActivity.works.views.searchControl.searchLast, "UTF-8").replace("+", "%20");
            else if(MainActivity.works.typeList == TypeList.artist)     url += MainActivity.works.views.searchControl.searchArtist;

            // Paging increments currentPage and appends it; for example, page 1 becomes a request
            // with page=2.
            if(add) url = URLs.nextPage(url);

            Connection connection = Jsoup.connect(url).method(Connection.Method.GET).userAgent(URLs.getUserAgentWindow());
            if(MainActivity.app.cookies != null) connection.cookies(MainActivity.app.cookies);
            Connection.Response response = connection.execute();
            // Only the first response's cookies are stored; later responses do not replace them.
            if(MainActivity.app.cookies == null)    MainActivity.app.cookies = response.cookies();
            return response.parse();
        } catch (Exception e){
            Log.e("z1fm_ex", e.toString());

            // A failed request stops further paging and hides the loader; onPostExecute then skips
            // parsing because the document is null.
            MainActivity.works.enableAdd = false;
            Loading.destroy();

            return null;
        }
    }

    @Override
    protected void onPostExecute(Document document) {
        if(document != null) {
            Elements elements = document.getElementsByClass("song song-xl");

            // More pages are requested only when this page held at least 50 songs.
            MainActivity.works.enableAdd = elements.size() > 49;
            for (Element element : elements) {
                Track track = new Track();

                Elements items = element.getElementsByClass("song-img");
                // The cover is optional, but the time, artist and name lookups use get(0) and
                // expect every block to have them.
                if(items.size() > 0)    track.icon = URLs.sayt + items.get(0).child(0).attr("data-original");

                items = element.getElementsByClass("song-time");
                track.time = items.get(0).text().trim();

                items = element.getElementsByClass("song-artist");
                Element item = items.get(0);
                track.artist = item.text();
                // The ids are the link paths with the /artist or /song prefix removed, so
                // /artist/123 gives /123, which GetTrack later turns back into /song/123 for
                // tracks.
                track.id_artist = item.child(0).attr("href").replace("/artist", "");

                items = element.getElementsByClass("song-name");
                item = items.get(0);
                track.name = item.text().trim();
                track.id_track = item.child(0).attr("href").replace("/song", "");

                // The download link is built from the block's data-play value under /download/ on
                // the site.
                track.url = URLs.sayt + "/download/" + element.attr("data-play");

                MainActivity.tracks.add(track);
            }

            // A fresh list gets a new adapter; for a next page the existing adapter is only told
            // that the data grew.
            if(!add) MainActivity.gridView.setAdapter(new Tracks());
            ((Tracks)MainActivity.gridView.getAdapter()).notifyDataSetChanged();
        }

        Loading.destroy();
        cancel(true);
    }
}
