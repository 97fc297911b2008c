package zvuk.off.app.model.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;

import zvuk.off.app.model.scheme.Theme;

/**
 * The views of app's main screen (PagesAdapter binds the pages' views) and, inherited from Theme,
 * the colour groups of the active scheme (ColorBinder.applyTheme sets them).
 */
public class MainLayout extends Theme
{
	public LinearLayout parentAdView;
	public ViewPager viewPager;
	public View pageMenu;
	public PageList pageList = new PageList();
	public PanelTopMenu panelTopMenu;
	public PanelPlayerControl panelPlayerControl;
	public PanelOpenPlayer panelOpenPlayer;
	
	public static class PageList
	{
		public View view;
		public ListView trackList;
	}
	
	public static class PanelTopMenu
	{
		public View view;
		public TextView title;
	}
	
	public static class PanelPlayerControl
	{
		public View view;
		public PlayerView playerView;
	}
	
	public static class PanelOpenPlayer
	{
		public View view;
		public LinearLayout actionLayout;
		public ImageView actionButton;
		public View contentLayout;
		public View videoLayout;
	}
}
