package co.galvodex.ads.banners;

import co.galvodex.sdk.PradoError;

/**
 * Stand-in for the Prado ad SDK's banner callback.
 */
public interface PradoBannerAdCallback {
  void onAdLoaded();

  void onAdFailedToLoad(PradoError error);

  void onAdShown();

  void onAdFailedToShow(PradoError error);

  void onAdImpression();

  void onAdClosed();
}
