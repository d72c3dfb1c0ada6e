// Stand-in for the AdColony ad SDK (an ad service, not rebuilt): only the members this app
// calls, no network. A requested ad is always filled.
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;

public class AdColony {

    static Context context;
    static AdColonyRewardListener rewardListener;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        context = activity.getApplicationContext();
        return true;
    }

    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size, AdColonyAdOptions options) {
        listener.onRequestFilled(new AdColonyAdView(context));
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        listener.onRequestFilled(new AdColonyInterstitial());
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }
}
