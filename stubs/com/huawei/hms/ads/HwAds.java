package com.huawei.hms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point (an ad service, not rebuilt here): nothing to set up.
 */
public class HwAds {

    public static void init(Context context) {
    }
}
