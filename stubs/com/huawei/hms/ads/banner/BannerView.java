package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for the ad SDK's banner: a plain bar that says it holds an ad once one is requested.
 */
public class BannerView extends TextView {

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdParam adParam) {
        setBackgroundColor(Color.parseColor("#E0E0E0"));
        setTextColor(Color.parseColor("#424242"));
        setText("Ad banner (stand-in)");
    }
}
