package zvuk.off.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import zvuk.off.app.controller.ApiUrls;

/** The site addresses app builds: the paths and queries the site answers, the search text encoded. */
public class ApiUrlsTest {

    @Test
    public void listAddressesArePathsOrQueriesOfTheMainPage() {
        assertEquals(ApiUrls.baseUrl + "/new", ApiUrls.buildListUrl("new"));
        assertEquals(ApiUrls.baseUrl + "/?sort=views", ApiUrls.buildListUrl("sort=views"));
    }

    @Test
    public void searchTextIsTrimmedAndEncodedWithSpacesAsPercent20() {
        assertEquals(ApiUrls.baseUrl + "/mp3/search?keywords=rock%20%26%20roll%20%D0%B4", ApiUrls.buildSearchUrl(" rock & roll д "));
    }
}
