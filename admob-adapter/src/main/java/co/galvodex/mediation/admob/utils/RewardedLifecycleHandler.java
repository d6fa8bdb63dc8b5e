/*
 * Relays a Prado rewarded ad's events to Google's mediation callbacks and serves as the
 * MediationRewardedAd that Google shows later. When Prado loads the ad, the ad is stored and this
 * object is passed to Google through onSuccess. The returned show callback then receives opened,
 * failed-to-show, impression, reward and closed events. showAd displays the stored ad, or reports
 * error 100 when none has been stored.
 */
package co.galvodex.mediation.admob.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import co.galvodex.ads.fullscreen.rewarded.PradoRewardedAd;
import co.galvodex.ads.fullscreen.rewarded.PradoRewardedAdCallback;
import co.galvodex.mediation.admob.adapters.PradoAdMobAdapter;
import co.galvodex.sdk.PradoError;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedLifecycleHandler implements MediationRewardedAd, PradoRewardedAdCallback {
  private final MediationAdLoadCallback<MediationRewardedAd,
          MediationRewardedAdCallback> admobLoadCallback;
  /**
   * Assigned only from onSuccess in onAdLoaded, so every show-phase event assumes a successful
   * load happened first.
   */
  private MediationRewardedAdCallback admobShowCallback;


  PradoRewardedAd mAd;

  public RewardedLifecycleHandler(MediationAdLoadCallback<MediationRewardedAd,
          MediationRewardedAdCallback> loadCallback) {
    this.admobLoadCallback = loadCallback;
  }

  @Override
  public void onAdLoaded(PradoRewardedAd ad) {

    Log.d(PradoAdMobAdapter.TAG, "Rewarded onAdLoaded");
    mAd = ad;
    // Storing the ad before onSuccess makes it ready if Google calls showAd from within the
    // success callback.
    admobShowCallback = admobLoadCallback.onSuccess(this);
  }

  @Override
  public void onAdFailedToLoad(@NonNull PradoError error) {

    Log.d(PradoAdMobAdapter.TAG, "Rewarded onAdFailedToLoad " + error.toString());
    // A load failure is reported only through the load callback and leaves mAd and the show
    // callback null.
    admobLoadCallback.onFailure(PradoAdMobAdapter.getAdError(error));
  }

  @Override
  public void onAdShown(PradoRewardedAd ad) {
    Log.d(PradoAdMobAdapter.TAG, "Rewarded onAdShown");
    admobShowCallback.onAdOpened();
  }

  @Override
  public void onAdFailedToShow(PradoRewardedAd ad, @NonNull PradoError error) {

    Log.d(PradoAdMobAdapter.TAG, "Rewarded onAdFailedToShow " + error.toString());
    // Once success has been reported, show failures go to the show callback, not the load
    // callback.
    admobShowCallback.onAdFailedToShow(PradoAdMobAdapter.getAdError(error));
  }

  @Override
  public void onAdImpression(PradoRewardedAd ad) {
    Log.d(PradoAdMobAdapter.TAG, "Rewarded onAdImpression");
    admobShowCallback.reportAdImpression();
  }

  @Override
  public void onAdClosed(PradoRewardedAd ad) {
    Log.d(PradoAdMobAdapter.TAG, "Rewarded onAdClosed");
    admobShowCallback.onAdClosed();
  }

  @Override
  public void onRewardReceived(PradoRewardedAd ad) {
    Log.d(PradoAdMobAdapter.TAG, "Rewarded onRewardReceived");
    // Prado's reward event carries only the ad, so Google receives its own default reward item
    // rather than a Prado amount.
    admobShowCallback.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
  }

  @Override
  public void showAd(@NonNull Context context) {
    Log.d(PradoAdMobAdapter.TAG, "Rewarded showAd");
    // The Context passed by Google is ignored; showing relies on the stored Prado ad.
    if (mAd != null) {
      mAd.show();
    } else {
      Log.d(PradoAdMobAdapter.TAG, "Rewarded showAd no ad to show");
      // When no ad was stored, the callback may also be null, so the error is only reported when
      // it exists.
      if (admobShowCallback != null) {
        admobShowCallback.onAdFailedToShow(PradoAdMobAdapter.getNoAdOnShowError());
      }
    }
  }
}
