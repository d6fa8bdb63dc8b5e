package co.galvodex.ads.fullscreen.rewarded;

import android.app.Activity;

import co.galvodex.sdk.Prado;
import co.galvodex.sdk.PradoError;

/**
 * Stand-in for the Prado ad SDK's rewarded ad: a local ad that can be shown once and rewards the
 * user when it is.
 */
public class PradoRewardedAd {

  private final PradoRewardedAdCallback callback;
  private boolean loaded = true;

  private PradoRewardedAd(PradoRewardedAdCallback callback) {
    this.callback = callback;
  }

  public static void load(Activity activity, PradoRewardedAdCallback callback) {
    PradoError error = Prado.checkLoad(activity);
    if (error != null) {
      callback.onAdFailedToLoad(error);
    } else {
      callback.onAdLoaded(new PradoRewardedAd(callback));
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
    callback.onRewardReceived(this);
    callback.onAdClosed(this);
  }
}
