package com.google.android.gms.ads.mediation;

import android.content.Context;

import com.google.android.gms.ads.VersionInfo;

import java.util.List;

/**
 * Stand-in for Google Mobile Ads' mediation adapter: the calls that the host makes on an adapter.
 */
public abstract class Adapter {

  public abstract void initialize(Context context, InitializationCompleteCallback callback,
                                  List<MediationConfiguration> configurations);

  public abstract VersionInfo getVersionInfo();

  public abstract VersionInfo getSDKVersionInfo();

  /**
   * Abstract in this stub; Google Mobile Ads gives each load method a body that reports the format
   * unsupported.
   */
  public abstract void loadBannerAd(MediationBannerAdConfiguration adConfiguration,
          MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback);

  public abstract void loadInterstitialAd(MediationInterstitialAdConfiguration adConfiguration,
          MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback);

  public abstract void loadRewardedAd(MediationRewardedAdConfiguration adConfiguration,
          MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback);
}
