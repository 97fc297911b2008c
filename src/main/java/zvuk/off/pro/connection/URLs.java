/*
 * Holds the site addresses and the request header shared by the connection tasks. The base site
 * can be replaced through the zvuk.off.site system property. nextPage advances the shared page
 * counter and appends it as a page query parameter.
 */
package zvuk.off.pro.connection;

import zvuk.off.pro.MainActivity;

public class URLs {
    public static String sayt = System.getProperty("zvuk.off.site", "https://z2.fm");
    public static String saytMobile = "https://m.z2.fm";

    public static String nextPage(String url){
        MainActivity.works.currentPage += 1;
        // The separator is & when the URL already has a query, so a search URL ending in ?q=a gets
        // &page=2 added.
        if (url.contains("&") || url.contains("?"))   url += "&page=" + MainActivity.works.currentPage;
        else                                          url += "?page=" + MainActivity.works.currentPage;
        return url;
    }

    public static String getUserAgentWindow() {
        return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36";
    }
}
