package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in for Google Mobile Ads' callback for a loaded rewarded ad's events.
 */
public interface MediationRewardedAdCallback {
  void onAdOpened();

  void onAdFailedToShow(AdError error);

  void reportAdImpression();

  void onUserEarnedReward(RewardItem rewardItem);

  void onAdClosed();
}
