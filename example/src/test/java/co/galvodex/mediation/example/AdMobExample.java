/*
 * Runs the Prado AdMob adapter end to end under Robolectric and prints each call it makes on the
 * host's callbacks, asserting nothing. One server bundle, built from the "parameter" system
 * property, feeds every load. Each successful load adds its ad to a list, and the loop after it
 * shows or inspects whatever loaded, so a failed load only leaves that loop empty. Interstitial,
 * rewarded and banner run in that order, then a final load with a non-Activity context.
 */
package co.galvodex.mediation.example;

import android.app.Activity;
import android.os.Bundle;

import co.galvodex.mediation.admob.adapters.PradoAdMobAdapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Google's mediation part: calls the Prado adapter as AdMob would, with the "parameter"
 * system property as the custom event server parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMobExample {

  /** A load callback that prints, keeps each ad it gets, and answers with a printing callback. */
  private static <A, C> MediationAdLoadCallback<A, C> load(String name, Class<C> callbackType, List<A> ads) {
    return new MediationAdLoadCallback<A, C>() {
      @Override
      public C onSuccess(A ad) {
        Host.print(name + ".onSuccess", ad);
        // Keeping the ad is what lets run() show it later; a failed load adds nothing, so its loop
        // below does nothing.
        ads.add(ad);
        // With a null answer, Host.make gives a proxy whose every method just prints its call and
        // returns null.
        return Host.make(callbackType, null);
      }

      @Override
      public void onFailure(AdError error) {
        Host.print(name + ".onFailure", error);
      }
    };
  }

  @Test
  public void run() {
    // Sends Android log output, including any from the adapter or Prado, to standard out next to
    // the printed calls.
    ShadowLog.stream = System.out;
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PradoAdMobAdapter adapter = new PradoAdMobAdapter();
    Bundle server = new Bundle();
    // If the property is not set, getProperty returns null and the bundle holds null under this
    // key.
    server.putString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD, System.getProperty("parameter"));

    adapter.initialize(activity, Host.make(InitializationCompleteCallback.class, null), Collections.emptyList());
    Host.print("getVersionInfo", adapter.getVersionInfo());
    Host.print("getSDKVersionInfo", adapter.getSDKVersionInfo());

    List<MediationInterstitialAd> interstitials = new ArrayList<>();
    adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, server),
            load("Interstitial", MediationInterstitialAdCallback.class, interstitials));
    // Two shows per interstitial print the normal events and then, from the second show, a failure
    // to show.
    for (MediationInterstitialAd ad : interstitials) {
      ad.showAd(activity);
      ad.showAd(activity);
    }

    List<MediationRewardedAd> rewardeds = new ArrayList<>();
    adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, server),
            load("Rewarded", MediationRewardedAdCallback.class, rewardeds));
    for (MediationRewardedAd ad : rewardeds) {
      ad.showAd(activity);
    }

    List<MediationBannerAd> banners = new ArrayList<>();
    adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, server),
            load("Banner", MediationBannerAdCallback.class, banners));
    for (MediationBannerAd ad : banners) {
      Host.print("Banner.getView", ad.getView().getClass().getName());
    }

    // A load with the Application instead of the Activity, expected to print the non-Activity
    // failure; its list is not read afterwards.
    adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity.getApplication(), server),
            load("Interstitial", MediationInterstitialAdCallback.class, interstitials));
  }
}
