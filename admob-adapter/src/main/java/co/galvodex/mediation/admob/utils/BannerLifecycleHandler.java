/*
 * Relays a Prado banner's events to Google's mediation callbacks and serves as the
 * MediationBannerAd whose view Google places. The constructor builds the PradoBannerView and
 * registers itself as its callback, so loadAd only triggers the load. Google's load callback is
 * told of success only when Prado reports the banner as shown, not when it loads. Impression and
 * close events rely on that success, because the show callback exists only after onSuccess returns
 * it.
 */
package co.galvodex.mediation.admob.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import co.galvodex.ads.banners.PradoBannerAdCallback;
import co.galvodex.ads.banners.PradoBannerView;
import co.galvodex.mediation.admob.adapters.PradoAdMobAdapter;
import co.galvodex.sdk.PradoError;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;

/**
 * Forwards Prado banner events to the Google mediation callbacks.
 *
 * <p>The banner is reported as loaded to Google only once Prado reports it as shown.
 */
public class BannerLifecycleHandler implements PradoBannerAdCallback, MediationBannerAd {

  private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> admobLoadCallback;
  private MediationBannerAdCallback admobShowCallback;
  PradoBannerView bannerView;

  public BannerLifecycleHandler(Context context,
                                MediationAdLoadCallback<MediationBannerAd,
                                        MediationBannerAdCallback> loadCallback) {

    this.admobLoadCallback = loadCallback;
    // The view is set to lay out without showing and has this object as its callback before load
    // runs, so every Prado event reaches this handler.
    bannerView = new PradoBannerView(context);
    bannerView.setLayoutWithoutShowing();
    bannerView.setBannerCallback(this);
  }

  public void loadAd() {
    bannerView.load();
  }

  // region PradoBannerAdCallback implementation
  @Override
  public void onAdLoaded() {
    // Nothing is sent to Google here; success is deferred to onAdShown.
    Log.d(PradoAdMobAdapter.TAG, "Banner onAdLoaded");
  }

  @Override
  public void onAdFailedToLoad(@NonNull PradoError error) {
    // Notify the backing Google ad object of the load failure.
    Log.d(PradoAdMobAdapter.TAG, "Banner onAdFailedToLoad " + error.toString());
    admobLoadCallback.onFailure(PradoAdMobAdapter.getAdError(error));
  }

  @Override
  public void onAdShown() {
    Log.d(PradoAdMobAdapter.TAG, "Banner onAdShown");
    // Google returns the show callback from onSuccess, and later impression and close events go to
    // it.
    admobShowCallback = admobLoadCallback.onSuccess(
            this);
  }

  @Override
  public void onAdFailedToShow(@NonNull PradoError error) {
    Log.d(PradoAdMobAdapter.TAG, "Banner onAdFailedToShow " + error.toString());
    // A show failure goes to the load callback because success has not yet been reported to Google
    // at this stage.
    admobLoadCallback.onFailure(PradoAdMobAdapter.getAdError(error));
  }

  @Override
  public void onAdImpression() {
    Log.d(PradoAdMobAdapter.TAG, "Banner onAdImpression");
    // This assumes onAdShown already ran; otherwise admobShowCallback is still null.
    admobShowCallback.reportAdImpression();
  }

  @Override
  public void onAdClosed() {
    Log.d(PradoAdMobAdapter.TAG, "Banner onAdClosed");
    admobShowCallback.onAdClosed();
  }

  @Override
  public @NonNull
  View getView() {
    // Google receives the Prado banner view itself as the ad view.
    return bannerView;
  }
}
