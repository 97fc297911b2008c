package zvuk.off.app.controller.account;

import static zvuk.off.app.MainActivity.appState;

import org.jsoup.nodes.Element;

import zvuk.off.app.controller.ApiUrls;
import zvuk.off.app.controller.TrackListLoadTask;
import zvuk.off.pro.struc.item.Track;

/**
 * Loads a playlist page (its address given to execute) onto the list page; its rows are read as
 * the program's OpenPlaylist reads them.
 */
public class PlaylistLoadTask extends TrackListLoadTask
{
	public PlaylistLoadTask()
	{
		super(appState.context, false);
	}
	
	@Override
	protected String songs()
	{
		return ".song";
	}
	
	@Override
	protected Track parse(Element song)
	{
		Track track = super.parse(song);
		track.url = ApiUrls.baseUrl + song.children().last().attr("data-url");
		return track;
	}
}
