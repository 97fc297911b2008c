package zvuk.off.app.controller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Addresses on the music site. The site is the one the program's URLs.sayt names, and the same
 * setting (system property zvuk.off.site) points both elsewhere.
 */
public class ApiUrls
{
	public static String baseUrl = System.getProperty("zvuk.off.site", "https://z2.fm");
	
	/** A list page: a path ("new") or a query of the popular list ("sort=views"). */
	public static String buildListUrl(String query)
	{
		return baseUrl + (query.contains("=") ? "/?" : "/") + query;
	}
	
	public static String buildSearchUrl(String text)
	{
		try
		{
			return baseUrl + "/mp3/search?keywords=" + URLEncoder.encode(text.trim(), "UTF-8").replace("+", "%20");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
