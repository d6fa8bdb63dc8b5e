package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' adapter initialization callback.
 */
public interface InitializationCompleteCallback {
  /**
   * This stub lacks onInitializationFailed, unlike Google Mobile Ads.
   */
  void onInitializationSucceeded();
}
