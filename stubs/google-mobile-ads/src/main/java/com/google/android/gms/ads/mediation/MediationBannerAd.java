package com.google.android.gms.ads.mediation;

import android.view.View;

/**
 * Stand-in for Google Mobile Ads' mediated banner: the view that the host displays.
 */
public interface MediationBannerAd {
  View getView();
}
