package com.google.android.gms.ads.mediation;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' mediated interstitial ad: shown when the host asks.
 */
public interface MediationInterstitialAd {
  void showAd(Context context);
}
