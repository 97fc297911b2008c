/*
 * Loads the radio station list and shows it in the grid as tracks. The constructor switches the
 * list type to radio, clears the tracks and the selection and turns off paging, so the URL built
 * in doInBackground is the radio page. onPostExecute reads each item of the station list: the
 * item's text becomes the artist field, and its first child's attributes give the title, stream
 * address and icon.
 */
package zvuk.off.pro.connection;

import android.os.AsyncTask;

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

public class GetRadio extends AsyncTask<String, Integer, Document> {

    public GetRadio(){
        new Loading(MainActivity.app.context, "");
        MainActivity.works.enableAdd = false;
        MainActivity.works.currentTrack = -1;
        MainActivity.tracks = new ArrayList<>();
        MainActivity.gridView.setNumColumns(MainActivity.settings.numcolumns);
        // This must be set before execute, because doInBackground builds the URL from typeList.
        MainActivity.works.typeList = TypeList.radio;
    }

    @Override
    protected Document doInBackground(String... values) {
        try {
            Connection connection = Jsoup.connect(URLs.sayt + MainActivity.works.typeList.toString())
                    .method(Connection.Method.GET).userAgent(URLs.getUserAgentWindow());
            if(MainActivity.app.cookies != null) connection.cookies(MainActivity.app.cookies);
            Connection.Response response = connection.execute();
            // Since typeList is radio here, the response cookies replace the stored ones.
            if(MainActivity.works.typeList != TypeList.search)  MainActivity.app.cookies = response.cookies();
            return response.parse();
        } catch (Exception e){
            Loading.destroy();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Document document) {
        if(document != null) {
            // Only the first station list block on the page is read.
            Element rad = document.getElementsByClass("radio_list2 clearfix").get(0);

            Elements rads = rad.getElementsByClass("item");

            for (Element element : rads) {
                Track track = new Track();
                track.artist = element.text();

                track.name = element.child(0).attr("data-title");
                track.url = element.child(0).attr("data-href");
                track.icon = URLs.sayt + element.child(0).attr("rel");

                MainActivity.tracks.add(track);
            }

            // A new adapter is always set because the list was replaced.
            MainActivity.gridView.setAdapter(new Tracks());
            ((Tracks) MainActivity.gridView.getAdapter()).notifyDataSetChanged();
        }

        Loading.destroy();
        cancel(true);
    }
}
