/*
 * Downloads one track to the public Downloads folder in the background and reports the result
 * through a download notification. The constructor takes a fresh notification id and builds the
 * file name and the notification. doInBackground first requests the track URL with redirects off
 * to learn the real file address from the Location header, then streams that address to disk. The
 * request reuses the session cookies kept in MainActivity.app.
 */
package zvuk.off.pro.connection;

import android.app.Notification;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.R;
import zvuk.off.pro.notification.NotifyDownload;
import zvuk.off.pro.struc.item.Track;

public class DownloadTrack extends AsyncTask<String, Integer, Connection.Response> {
    private Track track;
    private String finalUrl;
    private Notification.Builder builder;
    private int thisID;
    private String fileName;

    public DownloadTrack(Track track){
        this.track = track;

        // Ids step by 11 from a shared counter so each download gets its own notification; for
        // example, a counter at 11 gives this task 22.
        MainActivity.works.idDownload += 11;
        thisID = MainActivity.works.idDownload;

        fileName = track.artist + " - " + track.name + ".mp3";
        // Slashes would be read as folders, so they become spaces: artist "A/B" and name "C" give
        // "A B - C.mp3".
        fileName = fileName.replace("/", " ");
        builder = NotifyDownload.builder(thisID, fileName, 0, 0);
    }

    @Override
    protected Connection.Response doInBackground(String... values) {
        try {
            // Redirects are off because the wanted result is the redirect target itself. HTTP
            // errors are not thrown, so a response without the header just leaves finalUrl null.
            Connection connection = Jsoup.connect(track.url).followRedirects(false).method(Connection.Method.GET)
                    .userAgent(URLs.getUserAgentWindow()).cookies(MainActivity.app.cookies)
                    .ignoreContentType(true).ignoreHttpErrors(true);
            Connection.Response response = connection.execute();
            if(response != null) finalUrl = response.header("Location");

            // Without a Location header nothing is downloaded and the task returns.
            if (finalUrl == null)   return null;

            // The folder is created if it is absent, before the file is opened for writing.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "");
            if(!folder.exists()) folder.mkdirs();

            //*****************************************************************
            // указываем путь куда скачивать
            //*****************************************************************
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);

            //*****************************************************************
            // загрузчик файлов
            //*****************************************************************
            URL url = new URL(finalUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            conn.getContentLength();
            // The copy runs in 1 KB chunks. A file with the same name is overwritten. Both streams
            // are closed however the copy ends.
            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                 OutputStream output = new FileOutputStream(file)) {
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
            }
            // On success the notification is finished with the folder path as its text.
            NotifyDownload.finish(thisID, fileName,""  + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

        } catch (Exception e) {
            // An error finishes the notification with a failure text instead of the folder.
            NotifyDownload.finish(thisID, fileName, MainActivity.app.context.getString(R.string.download_failed));
        }


        // The result is always null; all reporting goes through the notification.
        return null;
    }
}
