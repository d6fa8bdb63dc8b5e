package co.galvodex.ads.banners;

import android.content.Context;
import android.view.View;

import co.galvodex.sdk.Prado;
import co.galvodex.sdk.PradoError;

/**
 * Stand-in for the Prado ad SDK's banner view: a plain view that loads a local banner.
 */
public class PradoBannerView extends View {

  private PradoBannerAdCallback callback;
  private boolean showOnLoad;

  public PradoBannerView(Context context) {
    super(context);
  }

  /**
   * Lays the banner out so that it shows as soon as it is loaded.
   */
  public void setLayoutWithoutShowing() {
    showOnLoad = true;
  }

  public void setBannerCallback(PradoBannerAdCallback callback) {
    this.callback = callback;
  }

  public void load() {
    PradoError error = Prado.checkLoad(getContext());
    if (error != null) {
      callback.onAdFailedToLoad(error);
      return;
    }
    callback.onAdLoaded();
    if (showOnLoad) {
      callback.onAdShown();
      callback.onAdImpression();
    }
  }

  public void close() {
    callback.onAdClosed();
  }
}
