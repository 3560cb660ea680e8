// Stand-in for the ad service's full screen ad: the ads are not rebuilt here. No ad ever loads,
// so isLoaded() stays false and there is nothing to show. See README.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped, so onAdClosed is never called here, unlike the real InterstitialAd,
     * which calls it when a shown ad is dismissed.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
