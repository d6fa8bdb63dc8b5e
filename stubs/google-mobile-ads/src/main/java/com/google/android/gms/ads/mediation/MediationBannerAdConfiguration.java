package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Google Mobile Ads' banner ad request configuration.
 */
public class MediationBannerAdConfiguration extends MediationAdConfiguration {
  public MediationBannerAdConfiguration(Context context, Bundle serverParameters) {
    super(context, serverParameters);
  }
}
