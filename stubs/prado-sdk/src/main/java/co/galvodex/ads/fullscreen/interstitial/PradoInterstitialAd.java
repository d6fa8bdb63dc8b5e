package co.galvodex.ads.fullscreen.interstitial;

import android.app.Activity;

import co.galvodex.sdk.Prado;
import co.galvodex.sdk.PradoError;

/**
 * Stand-in for the Prado ad SDK's interstitial ad: a local ad that can be shown once.
 */
public class PradoInterstitialAd {

  private final PradoInterstitialAdCallback callback;
  private boolean loaded = true;

  private PradoInterstitialAd(PradoInterstitialAdCallback callback) {
    this.callback = callback;
  }

  public static void load(Activity activity, PradoInterstitialAdCallback callback) {
    PradoError error = Prado.checkLoad(activity);
    if (error != null) {
      callback.onAdFailedToLoad(error);
    } else {
      callback.onAdLoaded(new PradoInterstitialAd(callback));
    }
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    if (!loaded) {
      callback.onAdFailedToShow(this, new PradoError(PradoError.ALREADY_SHOWN, "Ad was already shown"));
      return;
    }
    loaded = false;
    callback.onAdShown(this);
    callback.onAdImpression(this);
    callback.onAdClosed(this);
  }
}
