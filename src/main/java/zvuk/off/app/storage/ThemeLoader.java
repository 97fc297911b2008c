package zvuk.off.app.storage;

import zvuk.off.app.model.scheme.ColorScheme;
import zvuk.off.app.model.scheme.Colors;
import zvuk.off.app.model.scheme.Theme;

/**
 * Builds the two built-in themes from their palettes and registers them.
 */
public class ThemeLoader
{
	public ThemeLoader()
	{
		ThemeRegistry.themes.put(ColorScheme.STANDART, build("#FFFFFF", "#2769B5", "#FFFFFF", "#232323", "#255DBA", "#CFCFCF"));
		ThemeRegistry.themes.put(ColorScheme.NIGHT, build("#606060", "#333333", "#CCCCCC", "#EEEEEE", "#A3A3A3", "#0E0E0E"));
	}
	
	/**
	 * back: list and rows; panel and onPanel: the panels and what is drawn on them; text and
	 * accent: a row's name and its artist, icons and frame; current: the playing row.
	 */
	private static Theme build(String back, String panel, String onPanel, String text, String accent, String current)
	{
		Theme t = new Theme();
		t.pageListColors = new Colors(back, null, null, null);
		t.pageMenuColors = new Colors(panel, onPanel, null, onPanel);
		t.panelTopMenuColors = new Colors(panel, onPanel, null, onPanel);
		t.panelOpenPlayerColors = new Colors(panel, onPanel, null, onPanel);
		t.notificationColors = new Colors(panel, onPanel, null, onPanel);
		t.panelPlayerControlColors = new Colors(panel, onPanel, null, onPanel);
		t.panelPlayerControlColors.fullBackground = back;
		t.itemTrackColors = item(back, text, accent, current);
		t.itemFavoriteColors = item(back, text, accent, current);
		t.itemDownloadedColors = item(back, text, accent, current);
		return t;
	}
	
	private static Colors item(String back, String text, String accent, String current)
	{
		Colors c = new Colors(back, text, accent, accent);
		c.download = accent;
		c.shapeStroke = accent;
		c.shapeColor = current;
		return c;
	}
}
