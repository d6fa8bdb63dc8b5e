package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' callback for a loaded banner's events.
 */
public interface MediationBannerAdCallback {
  void reportAdImpression();

  void onAdClosed();
}
