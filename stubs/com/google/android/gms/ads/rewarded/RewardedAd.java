// Stand-in for Google Mobile Ads, which no registry here serves: it shows and pays nothing real.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Loads at once; showing it grants the reward at once, as if the video had been watched. Each ad shows once. */
public class RewardedAd {

    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        // The callback runs inside load, unlike the real SDK's later call.
        callback.onAdLoaded(new RewardedAd());
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) return;
        shown = true;
        listener.onUserEarnedReward(new RewardItem() {
        });
    }
}
