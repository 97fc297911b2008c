package com.huawei.hms.ads;

/**
 * Stand-in for the ad SDK's listener: callbacks that do nothing unless overridden.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
