// Stand-in for the ad service's AdListener: the ads are not rebuilt here. See README.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
