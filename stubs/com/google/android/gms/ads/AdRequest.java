// Stand-in for the ad service's AdRequest: the ads are not rebuilt here. See README.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
