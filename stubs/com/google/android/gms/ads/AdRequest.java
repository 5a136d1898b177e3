// Stand-in for the Google Mobile Ads SDK (not served here, and no ad service is rebuilt):
// an ad request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
