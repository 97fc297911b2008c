package zvuk.off.app.controller;

import static zvuk.off.app.MainActivity.appState;
import static zvuk.off.app.MainActivity.mainLayout;

import android.app.Activity;
import android.view.View;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.banner.BannerView;

import zvuk.off.app.R;

/**
 * The banner of the main screen (the ad SDK). No purchase is made here: disabling hides the ads
 * for this run.
 */
public class AdsController
{
	public AdsController()
	{
		Activity activity = (Activity) appState.context;
		HwAds.init(activity);
		BannerView banner = activity.findViewById(R.id.bannerView);
		banner.loadAd(new AdParam.Builder().build());
	}
	
	public void disableAds()
	{
		mainLayout.parentAdView.setVisibility(View.GONE);
	}
}
