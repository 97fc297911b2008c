package zvuk.off.app.model.scheme;

/**
 * One colour group of a theme: "#RRGGBB" strings for the parts of one layout. A group uses only
 * the fields its layout has (ColorBinder's editors name them); the others stay null.
 */
public class Colors
{
	public String background;
	public String fullBackground;
	public String text;
	public String artist;
	public String icon;
	public String download;
	public String shapeStroke;
	public String shapeColor;
	
	public Colors(String background, String text, String artist, String icon)
	{
		this.background = background;
		this.text = text;
		this.artist = artist;
		this.icon = icon;
	}
}
