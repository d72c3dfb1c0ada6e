// Stand-in for Google Mobile Ads (an ad service, not rebuilt): only the members this app calls,
// no network. A requested ad is always filled.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
