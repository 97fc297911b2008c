/*
 * Inflates every page layout once, in the constructor, and keeps those views for the adapter's
 * whole life, so the pager only attaches and detaches the same objects. While inflating, it fills
 * the shared MainActivity.mainLayout: the menu page, and, for the list page, its track list and
 * the three panels found inside it. The constructor therefore needs MainActivity.mainLayout and
 * MainActivity.player to exist already, since it dereferences both.
 */
package zvuk.off.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import zvuk.off.app.MainActivity;
import zvuk.off.app.R;
import zvuk.off.app.model.layout.MainLayout;
import zvuk.off.app.storage.RequestCodes;

/**
 * The main screen's pages, one for each layout, inflated at once and bound into
 * MainActivity.mainLayout: the menu page and the list page with its panels.
 */
public class PagesAdapter extends PagerAdapter
{
	/**
	 * One inflated view per layout, in the order given, so an index here is the pager position.
	 */
	private final View[] pages;
	
	public PagesAdapter(Context context, int[] layouts)
	{
		pages = new View[layouts.length];
		MainLayout m = MainActivity.mainLayout;
		for (int i = 0; i < layouts.length; i++)
		{
			// Inflated with a null root, so the view stays unattached until instantiateItem adds
			// it to the pager.
			View page = pages[i] = LayoutInflater.from(context).inflate(layouts[i], null);
			if (page.getId() == R.id.pageMenu) m.pageMenu = page;
			// Any page other than the list page only gets kept in pages, and the menu page is also
			// recorded.
			if (page.getId() != R.id.pageList) continue;
			
			m.pageList.view = page;
			m.pageList.trackList = page.findViewById(R.id.trackList);
			m.pageList.trackList.setAdapter(new TrackListAdapter(context));
			
			m.panelTopMenu = new MainLayout.PanelTopMenu();
			m.panelTopMenu.view = page.findViewById(R.id.panelTopMenu);
			m.panelTopMenu.title = page.findViewById(R.id.title);
			// The button starts free-form speech recognition, and the result comes back to the
			// activity under RequestCodes.VOICE_SEARCH; the cast means context must be an
			// Activity, or the tap throws.
			page.findViewById(R.id.voiceSearch).setOnClickListener(v -> ((Activity) context).startActivityForResult(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM),
				RequestCodes.VOICE_SEARCH));
			
			m.panelPlayerControl = new MainLayout.PanelPlayerControl();
			m.panelPlayerControl.view = page.findViewById(R.id.panelPlayerControl);
			m.panelPlayerControl.playerView = page.findViewById(R.id.playerView);
			// With LegacyPlayer, getPlayer returns null, so the view gets no player.
			m.panelPlayerControl.playerView.setPlayer(MainActivity.player.getPlayer());
			
			m.panelOpenPlayer = new MainLayout.PanelOpenPlayer();
			m.panelOpenPlayer.view = page.findViewById(R.id.panelOpenPlayer);
			m.panelOpenPlayer.actionLayout = page.findViewById(R.id.actionLayout);
			m.panelOpenPlayer.actionButton = page.findViewById(R.id.actionButton);
			m.panelOpenPlayer.contentLayout = page.findViewById(R.id.contentLayout);
			m.panelOpenPlayer.videoLayout = page.findViewById(R.id.videoLayout);
		}
	}
	
	@Override
	public int getCount()
	{
		return pages.length;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// The keys returned by instantiateItem are the page views themselves, so identity is
		// enough.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		container.addView(pages[position]);
		return pages[position];
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Only detaches the view: it stays in pages and is added again when its position comes
		// back.
		container.removeView((View) object);
	}
}
