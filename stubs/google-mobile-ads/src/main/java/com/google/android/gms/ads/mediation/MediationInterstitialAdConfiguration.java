package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Google Mobile Ads' interstitial ad request configuration.
 */
public class MediationInterstitialAdConfiguration extends MediationAdConfiguration {
  public MediationInterstitialAdConfiguration(Context context, Bundle serverParameters) {
    super(context, serverParameters);
  }
}
