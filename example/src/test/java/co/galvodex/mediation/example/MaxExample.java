/*
 * Runs the Prado MAX adapter through initialize, a banner load, an interstitial load with two
 * shows, a rewarded load and show, then onDestroy and one more show. Every listener call is
 * printed through Host proxies, and nothing is asserted. Credentials come from the publisher_id
 * and token system properties.
 */
package co.galvodex.mediation.example;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.PradoMediationAdapter;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does AppLovin MAX's part: calls the Prado adapter as MAX would, with the publisher_id and token
 * system properties as the ad unit's custom parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxExample {

  @Test
  public void run() {
    ShadowLog.stream = System.out;
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PradoMediationAdapter adapter = new PradoMediationAdapter(AppLovinSdk.getInstance(activity));

    Bundle custom = new Bundle();
    for (String key : new String[] {"publisher_id", "token"}) {
      // A missing property is left out rather than stored as null, so the adapter sees the key
      // absent.
      if (System.getProperty(key) != null) {
        custom.putString(key, System.getProperty(key));
      }
    }
    Bundle server = new Bundle();
    server.putBundle("custom_parameters", custom);
    // The proxy returns server from any getter whose return type a Bundle fits,
    // getServerParameters included.
    MaxAdapterResponseParameters parameters = Host.make(MaxAdapterResponseParameters.class, server);

    // The initialization parameters answer with the same bundle by the same rule.
    adapter.initialize(Host.make(MaxAdapterInitializationParameters.class, server), activity,
            Host.make(MaxAdapter.OnCompletionListener.class, null));
    Host.print("getSdkVersion", adapter.getSdkVersion());
    Host.print("getAdapterVersion", adapter.getAdapterVersion());

    adapter.loadAdViewAd(parameters, MaxAdFormat.BANNER, activity, Host.make(MaxAdViewAdapterListener.class, null));

    MaxInterstitialAdapterListener interstitial = Host.make(MaxInterstitialAdapterListener.class, null);
    adapter.loadInterstitialAd(parameters, activity, interstitial);
    adapter.showInterstitialAd(parameters, activity, interstitial);
    // This second show follows the ad's use and, as the adapter tests expect, reports
    // AD_NOT_READY.
    adapter.showInterstitialAd(parameters, activity, interstitial);

    MaxRewardedAdapterListener rewarded = Host.make(MaxRewardedAdapterListener.class, null);
    adapter.loadRewardedAd(parameters, activity, rewarded);
    adapter.showRewardedAd(parameters, activity, rewarded);

    adapter.onDestroy();
    // Runs after onDestroy dropped the loaded ads, so it prints a NOT_INITIALIZED display failure.
    adapter.showInterstitialAd(parameters, activity, interstitial);
  }
}
