/*
 * Relays a Prado interstitial's events to Google's mediation callbacks and serves as the
 * MediationInterstitialAd that Google shows later. A Prado load ends in onAdLoaded or
 * onAdFailedToLoad. On success the ad is stored and this object is passed to Google, whose
 * returned show callback then receives the opened, failed-to-show, impression and closed events.
 * showAd displays the stored ad, or reports error 100 when none has been stored.
 */
package co.galvodex.mediation.admob.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import co.galvodex.ads.fullscreen.interstitial.PradoInterstitialAd;
import co.galvodex.ads.fullscreen.interstitial.PradoInterstitialAdCallback;
import co.galvodex.mediation.admob.adapters.PradoAdMobAdapter;
import co.galvodex.sdk.PradoError;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;

/**
 * Forwards Prado interstitial events to the Google mediation callbacks and shows the loaded ad
 * when Google asks for it.
 */
public class InterstitialLifecycleHandler implements PradoInterstitialAdCallback, MediationInterstitialAd {

  private final MediationAdLoadCallback<MediationInterstitialAd,
          MediationInterstitialAdCallback> admobLoadCallback;
  /**
   * Null until onAdLoaded receives it from onSuccess, so every show-phase event requires a
   * successful load first.
   */
  private MediationInterstitialAdCallback admobShowCallback;
  /**
   * Set only in onAdLoaded; showAd checks it for null before showing.
   */
  PradoInterstitialAd mAd;

  public InterstitialLifecycleHandler(MediationAdLoadCallback<MediationInterstitialAd,
          MediationInterstitialAdCallback> loadCallback) {
    this.admobLoadCallback = loadCallback;
  }


  @Override
  public void onAdLoaded(PradoInterstitialAd ad) {

    Log.d(PradoAdMobAdapter.TAG, "Interstitial onAdLoaded");
    mAd = ad;
    // For an interstitial Google ad, the ad object can also be passed into onSuccess.
    admobShowCallback = admobLoadCallback.onSuccess(this);
  }

  @Override
  public void onAdFailedToLoad(@NonNull PradoError error) {

    Log.d(PradoAdMobAdapter.TAG, "Interstitial onAdFailedToLoad " + error.toString());
    // Failure is reported once through the load callback; no show callback exists in this case.
    admobLoadCallback.onFailure(PradoAdMobAdapter.getAdError(error));
  }

  @Override
  public void onAdShown(PradoInterstitialAd ad) {
    Log.d(PradoAdMobAdapter.TAG, "Interstitial onAdShown");
    // Prado's shown event is forwarded to Google as the ad being opened.
    admobShowCallback.onAdOpened();
  }

  @Override
  public void onAdFailedToShow(PradoInterstitialAd ad, @NonNull PradoError error) {

    Log.d(PradoAdMobAdapter.TAG, "Interstitial onAdFailedToShow " + error.toString());
    // Show failures go to the show callback, since Google already holds this ad as loaded.
    admobShowCallback.onAdFailedToShow(PradoAdMobAdapter.getAdError(error));
  }

  @Override
  public void onAdImpression(PradoInterstitialAd ad) {
    Log.d(PradoAdMobAdapter.TAG, "Interstitial onAdImpression");
    admobShowCallback.reportAdImpression();
  }

  @Override
  public void onAdClosed(PradoInterstitialAd ad) {
    Log.d(PradoAdMobAdapter.TAG, "Interstitial onAdClosed");
    admobShowCallback.onAdClosed();
  }

  @Override
  public void showAd(@NonNull Context context) {
    Log.d(PradoAdMobAdapter.TAG, "Interstitial showAd");
    // The Context from Google is not used here; the stored ad shows itself.
    if (mAd != null) {
      mAd.show();
    } else {
      Log.d(PradoAdMobAdapter.TAG, "Interstitial showAd no ad to show");
      // The show callback is checked because with no stored ad it may never have been set, and
      // with no callback the request only logs.
      if (admobShowCallback != null) {
        admobShowCallback.onAdFailedToShow(PradoAdMobAdapter.getNoAdOnShowError());
      }
    }
  }
}
