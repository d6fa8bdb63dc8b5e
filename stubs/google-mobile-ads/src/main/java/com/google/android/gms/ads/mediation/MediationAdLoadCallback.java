package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

/**
 * Stand-in for Google Mobile Ads' load callback: success hands the host the ad and returns the
 * callback for the ad's later events.
 */
public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
  MediationAdCallbackT onSuccess(MediationAdT ad);

  void onFailure(AdError error);
}
