/*
 * Adds an optional full-screen ad to the toolbar screens: the ad is created and loaded during
 * control setup when the flag asks for it, and showFullScreenAd shows it only once it has loaded.
 */
package com.talnedor.christmas.emoji.base;

import com.adnetwork.ads.FullScreenAd;

/**
 * A toolbar screen that can load a full-screen ad during its setup and show it later.
 */
public abstract class AdsLoadActivity extends ToolbarActivity {

    private static final String FULL_SCREEN_AD_UNIT = "full_screen_emoji";

    /**
     * Set by a screen before super.initializeControls() runs to have the ad loaded there.
     */
    protected boolean shouldLoadFullScreen;
    /**
     * Stays null when the flag was false at setup; showFullScreenAd checks for that.
     */
    private FullScreenAd fullScreenAd;

    @Override
    protected void initializeControls() {
        // Toolbar setup runs before the flag is read.
        super.initializeControls();

        if (shouldLoadFullScreen) {
            fullScreenAd = new FullScreenAd(this, FULL_SCREEN_AD_UNIT);
            fullScreenAd.load();
        }
    }

    public void showFullScreenAd() {
        if (fullScreenAd != null && fullScreenAd.isLoaded()) {
            fullScreenAd.show();
        }
    }
}
