/*
 * Holds the colour groups of one theme, one per themed part of the screen; set takes over every
 * group of another theme.
 */
package zvuk.off.app.model.scheme;

/**
 * A whole theme: the nine colour groups, one for each part CreateTheme edits.
 */
public class Theme
{
	public Colors itemDownloadedColors;
	public Colors itemFavoriteColors;
	public Colors itemTrackColors;
	public Colors notificationColors;
	public Colors pageListColors;
	public Colors pageMenuColors;
	public Colors panelOpenPlayerColors;
	public Colors panelPlayerControlColors;
	public Colors panelTopMenuColors;
	
	public void set(Theme t)
	{
		// Copies references, not the groups: afterwards both themes share the same Colors objects,
		// so editing a group through one changes it in the other.
		itemDownloadedColors = t.itemDownloadedColors;
		itemFavoriteColors = t.itemFavoriteColors;
		itemTrackColors = t.itemTrackColors;
		notificationColors = t.notificationColors;
		pageListColors = t.pageListColors;
		pageMenuColors = t.pageMenuColors;
		panelOpenPlayerColors = t.panelOpenPlayerColors;
		panelPlayerControlColors = t.panelPlayerControlColors;
		panelTopMenuColors = t.panelTopMenuColors;
	}
}
