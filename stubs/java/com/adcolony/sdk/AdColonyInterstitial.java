// Stand-in for the AdColony ad SDK (an ad service, not rebuilt): only the members this app
// calls, no network. A requested ad is always filled.
// Showing the video finishes at once and hands the reward to the app's reward listener.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    public boolean show() {
        if (AdColony.rewardListener != null) {
            AdColony.rewardListener.onReward(new AdColonyReward());
        }
        return true;
    }

    public boolean isExpired() {
        // The real SDK reports true once the ad has expired; here it is always false.
        return false;
    }
}
