// Stand-in for Google Mobile Ads (an ad service, not rebuilt): only the members this app calls,
// no network. A requested ad is always filled.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
