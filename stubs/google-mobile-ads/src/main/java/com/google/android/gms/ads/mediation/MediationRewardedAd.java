package com.google.android.gms.ads.mediation;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' mediated rewarded ad: shown when the host asks.
 */
public interface MediationRewardedAd {
  void showAd(Context context);
}
