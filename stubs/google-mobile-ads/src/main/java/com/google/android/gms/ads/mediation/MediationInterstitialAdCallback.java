package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

/**
 * Stand-in for Google Mobile Ads' callback for a loaded interstitial's events.
 */
public interface MediationInterstitialAdCallback {
  void onAdOpened();

  void onAdFailedToShow(AdError error);

  void reportAdImpression();

  void onAdClosed();
}
