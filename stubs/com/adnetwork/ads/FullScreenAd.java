package com.adnetwork.ads;

import android.content.Context;

/**
 * STAND-IN for the ad network's SDK (full-screen ads), which is not rebuilt here. It holds only
 * the members that AdsLoadActivity calls, asks no network and shows nothing: load() marks the ad
 * loaded at once and show() uses it up.
 */
public class FullScreenAd {

    private boolean loaded;

    public FullScreenAd(Context context, String adUnitId) {
    }

    public void load() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
