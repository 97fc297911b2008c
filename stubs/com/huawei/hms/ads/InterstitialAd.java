package com.huawei.hms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's full-screen ad; no ad service is reached. A request completes on the
 * main looper's next turn, as a real load completes later. Showing a loaded ad opens a plain
 * dialog; closing it tells the listener.
 */
public class InterstitialAd {
    private final Context context;
    private AdListener adListener = new AdListener();
    private String adId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("Ad " + adId + " (stand-in)")
                .setPositiveButton("Close", null)
                .create();
        dialog.setOnDismissListener(d -> adListener.onAdClosed());
        dialog.show();
    }
}
