/*
 * Fetches the detail page of one track and shows its description and file data in the full player.
 * The request runs in the background with the stored cookies. onPostExecute scrapes the title,
 * description, a video link and the info items into a separate data object, and touches the views
 * only if the full player exists. When MainActivity.newIntent is set, the data also updates the
 * playing track's name, artist and time and refreshes the mini player and the notification;
 * newIntent is then cleared so this happens once.
 */
package zvuk.off.pro.connection;

import android.os.AsyncTask;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.R;
import zvuk.off.pro.builder.SetText;
import zvuk.off.pro.notification.NotificationWork;
import zvuk.off.pro.notification.NotifyPlayer;
import zvuk.off.pro.standart.Loading;
import zvuk.off.pro.struc.item.Track;

public class GetTrack extends AsyncTask<String, Integer, Document> {
    private Track track;

    public GetTrack(Track track){
        this.track = track;
    }

    @Override
    protected Document doInBackground(String... values) {
        try {
            Connection connection = Jsoup.connect(URLs.sayt + "/song" + track.id_track)
                    .method(Connection.Method.GET).userAgent(URLs.getUserAgentWindow());
            if(MainActivity.app.cookies != null) connection.cookies(MainActivity.app.cookies);
            return connection.execute().parse();
        } catch (Exception e){
            Loading.destroy();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Document document) {
        if(document != null) {
            // Fields already known from the list are copied; the rest come from the page.
            zvuk.off.pro.struc.obj.Track data = new zvuk.off.pro.struc.obj.Track();
            data.icon = track.icon;
            data.id_artist = track.id_artist;
            data.url = track.url;

            Element item;
            Element title_box = document.getElementsByClass("title_box").first();
            if(title_box != null){
                // The first two children of the title box hold the artist and the name.
                data.artist = title_box.child(0).text();
                data.name = title_box.child(1).text();
            }

            item = document.getElementById("show_desc");
            if(item != null)    data.text = item.html();

            Elements items = document.getElementsByTag("iframe");
            for(Element element : items){
                String str = element.attr("src");
                // Frames whose src contains the video host are kept with https: put in front; if
                // several match, the last one wins.
                if(str.contains("www.youtube.com")) data.video = "https:" + str;
            }

            items = document.getElementsByClass("sb_item");
            for(Element element : items){
                // Newlines are dropped and double spaces halved so the text splits on spaces into
                // a label word and values; for example, a bitrate item reading "320 kbps" after
                // its label stores "320".
                String str = element.text().trim().replace("\n", "").replace("  ", " ");

                String[] data_str = str.split(" ");
                if(data_str.length > 0){
                    // The first word picks the field and the second word is stored as its value;
                    // an item whose first word is none of the four labels is kept whole as the
                    // downloads text.
                    switch (data_str[0]){
                        case "Формат": data.format = data_str[1]; break;
                        case "Размер": data.size = data_str[1]; break;
                        case "Битрейт": data.bitrate = data_str[1]; break;
                        case "Длительность": data.time = data_str[1]; break;
                        default: data.downloads = str; break;
                    }
                }
            }

            // Without an open full player the parsed data is discarded.
            if(MainActivity.works.views.fullPlayer != null)     UpdateView(data);
        }

        Loading.destroy();
        cancel(true);
    }

    private void UpdateView(zvuk.off.pro.struc.obj.Track data) {
        if(MainActivity.newIntent != null) {
            MainActivity.works.views.minPlayer.trackName.setText(data.name);

            track.artist = data.artist;
            track.name = data.name;
            track.time = data.time;

            // The notification's views are updated before StartService is called, so it shows the
            // new name and artist.
            NotifyPlayer.remoteViews.setTextViewText(R.id.name, track.name);
            NotifyPlayer.remoteViews.setTextViewText(R.id.artist, track.artist);

            NotificationWork.StartService();

            MainActivity.newIntent = null;
        }

        new SetText(MainActivity.works.views.fullPlayer.name, data.name);
        new SetText(MainActivity.works.views.fullPlayer.artist, data.artist);
        new SetText(MainActivity.works.views.fullPlayer.text, data.text);
        new SetText(MainActivity.works.views.fullPlayer.memory, data.size);
        new SetText(MainActivity.works.views.fullPlayer.bitrate, data.bitrate);
        new SetText(MainActivity.works.views.fullPlayer.downloads, data.downloads);
    }
}
