/*
 * Drives PradoMediationAdapter the way AppLovin MAX would, under Robolectric with a real Activity,
 * and verifies the calls it makes on mock MAX listeners. Credentials reach it as publisher_id and
 * token inside a custom_parameters bundle, held in the server parameters of a mocked
 * MaxAdapterResponseParameters. Loading and showing are separate calls on one adapter instance.
 * The tests therefore also cover a show before any load, a show after the ad was used and a show
 * after onDestroy. Prado's static state is reset before each test.
 */
package com.applovin.mediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.os.Bundle;

import co.galvodex.ads.banners.PradoBannerAdCallback;
import co.galvodex.ads.banners.PradoBannerView;
import co.galvodex.sdk.Prado;
import co.galvodex.sdk.PradoError;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.ArgumentMatcher;
import org.mockito.InOrder;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PradoMediationAdapterTest {

  private Activity activity;
  private PradoMediationAdapter adapter;
  private final MaxInterstitialAdapterListener interstitialListener = mock(MaxInterstitialAdapterListener.class);
  private final MaxRewardedAdapterListener rewardedListener = mock(MaxRewardedAdapterListener.class);
  private final MaxAdViewAdapterListener bannerListener = mock(MaxAdViewAdapterListener.class);

  @Before
  public void setUp() {
    Prado.reset();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    adapter = new PradoMediationAdapter(AppLovinSdk.getInstance(activity));
  }

  /** The parameters that MAX hands in, with the given custom_parameters bundle. */
  private static MaxAdapterResponseParameters parameters(Bundle custom) {
    Bundle server = new Bundle();
    // A null bundle leaves custom_parameters out entirely, the missing case, rather than present
    // but empty.
    if (custom != null) {
      server.putBundle("custom_parameters", custom);
    }
    // Only getServerParameters is stubbed; any other getter on this mock returns Mockito's
    // default.
    MaxAdapterResponseParameters parameters = mock(MaxAdapterResponseParameters.class);
    when(parameters.getServerParameters()).thenReturn(server);
    return parameters;
  }

  private static MaxAdapterResponseParameters credentials(String publisherId, String token) {
    Bundle custom = new Bundle();
    // Bundle stores a null value under its key, so credentials(null, "tok") gives a present but
    // null publisher_id.
    custom.putString("publisher_id", publisherId);
    custom.putString("token", token);
    return parameters(custom);
  }

  private static ArgumentMatcher<MaxAdapterError> error(int code, String message) {
    return e -> e.getCode() == code && message.equals(e.getMessage());
  }

  @Test
  public void initializeReportsSuccessAndBothVersions() {
    MaxAdapter.OnCompletionListener listener = mock(MaxAdapter.OnCompletionListener.class);
    adapter.initialize(mock(MaxAdapterInitializationParameters.class), activity, listener);

    // Success is reported with a null message.
    verify(listener).onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
    assertEquals(Prado.getSDKVersion(), adapter.getSdkVersion());
    // 2.0.0 is the adapter's version, separate from the 2.0.2 that PradoSDKInfo reports for the
    // mediation adapter.
    assertEquals("2.0.0", adapter.getAdapterVersion());
  }

  @Test
  public void bannerInitializesPradoAndHandsMaxThePradoView() {
    // No initialize call comes first: a banner load alone must initialize Prado.
    adapter.loadAdViewAd(credentials("pub", "tok"), MaxAdFormat.BANNER, activity, bannerListener);

    assertTrue(Prado.isInitialized());
    InOrder order = inOrder(bannerListener);
    // MAX must receive a PradoBannerView, and loaded must come before displayed.
    order.verify(bannerListener).onAdViewAdLoaded(any(PradoBannerView.class));
    order.verify(bannerListener).onAdViewAdDisplayed();
  }

  @Test
  public void interstitialLoadsShowsAndIsNotReadyOnceShown() {
    MaxAdapterResponseParameters parameters = credentials("pub", "tok");
    adapter.loadInterstitialAd(parameters, activity, interstitialListener);
    adapter.showInterstitialAd(parameters, activity, interstitialListener);
    // The second show finds the ad already used, so it must report AD_NOT_READY instead of
    // displaying again.
    adapter.showInterstitialAd(parameters, activity, interstitialListener);

    InOrder order = inOrder(interstitialListener);
    order.verify(interstitialListener).onInterstitialAdLoaded();
    order.verify(interstitialListener).onInterstitialAdDisplayed();
    order.verify(interstitialListener).onInterstitialAdHidden();
    order.verify(interstitialListener).onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
  }

  @Test
  public void rewardedLoadsShowsAndRewardsWithEmptyReward() {
    MaxAdapterResponseParameters parameters = credentials("pub", "tok");
    adapter.loadRewardedAd(parameters, activity, rewardedListener);
    adapter.showRewardedAd(parameters, activity, rewardedListener);

    InOrder order = inOrder(rewardedListener);
    order.verify(rewardedListener).onRewardedAdLoaded();
    order.verify(rewardedListener).onRewardedAdDisplayed();
    // MAX must get a reward with an empty label and amount 0, after displayed and before hidden.
    order.verify(rewardedListener).onUserRewarded(argThat(r -> r.getLabel().isEmpty() && r.getAmount() == 0));
    order.verify(rewardedListener).onRewardedAdHidden();
  }

  @Test
  public void aSecondBannerLoadClosesTheFirstWhoseLoadStillHandsMaxItsOwnView() {
    MaxAdapterResponseParameters parameters = credentials("pub", "tok");
    MaxAdViewAdapterListener secondListener = mock(MaxAdViewAdapterListener.class);
    // mockConstruction turns every PradoBannerView built inside the try into a mock, so nothing
    // real loads; constructed() lists them in creation order, making get(0) the first load's view.
    try (MockedConstruction<PradoBannerView> views = mockConstruction(PradoBannerView.class)) {
      adapter.loadAdViewAd(parameters, MaxAdFormat.BANNER, activity, bannerListener);
      adapter.loadAdViewAd(parameters, MaxAdFormat.BANNER, activity, secondListener);
      PradoBannerView first = views.constructed().get(0);
      ArgumentCaptor<PradoBannerAdCallback> firstCallback = ArgumentCaptor.forClass(PradoBannerAdCallback.class);
      // The captured callback is the one the adapter set on the first view, so calling it plays
      // the first banner's load result by hand.
      verify(first).setBannerCallback(firstCallback.capture());
      // The first view reports loaded only after the second load has started.
      firstCallback.getValue().onAdLoaded();

      // The second load must close the first view, yet the first listener still gets that first
      // view, not the newer one.
      verify(first).close();
      verify(bannerListener).onAdViewAdLoaded(first);
    }
  }

  @Test
  public void onDestroyClosesTheBannerAndDropsTheLoadedAds() {
    MaxAdapterResponseParameters parameters = credentials("pub", "tok");
    adapter.loadAdViewAd(parameters, MaxAdFormat.BANNER, activity, bannerListener);
    adapter.loadInterstitialAd(parameters, activity, interstitialListener);
    adapter.loadRewardedAd(parameters, activity, rewardedListener);
    // After onDestroy the adapter must hold no interstitial or rewarded ad, so both shows report
    // NOT_INITIALIZED as if nothing had loaded, and the banner's listener must be told its view
    // was hidden.
    adapter.onDestroy();
    adapter.showInterstitialAd(parameters, activity, interstitialListener);
    adapter.showRewardedAd(parameters, activity, rewardedListener);

    verify(bannerListener).onAdViewAdHidden();
    verify(interstitialListener).onInterstitialAdDisplayFailed(MaxAdapterError.NOT_INITIALIZED);
    verify(rewardedListener).onRewardedAdDisplayFailed(MaxAdapterError.NOT_INITIALIZED);
    verify(interstitialListener, never()).onInterstitialAdDisplayed();
  }

  @Test
  public void missingOrEmptyCredentialsFailWithoutInitializingPrado() {
    // One bad shape per format: no custom_parameters bundle, an empty token and a null
    // publisher_id; each must fail with code -5204 and one shared message.
    adapter.loadAdViewAd(parameters(null), MaxAdFormat.BANNER, activity, bannerListener);
    adapter.loadInterstitialAd(credentials("pub", ""), activity, interstitialListener);
    adapter.loadRewardedAd(credentials(null, "tok"), activity, rewardedListener);

    // The credential check must come before Prado is touched.
    assertFalse(Prado.isInitialized());
    String message = "Missing Prado publisherId and token";
    verify(bannerListener).onAdViewAdLoadFailed(argThat(error(-5204, message)));
    verify(interstitialListener).onInterstitialAdLoadFailed(argThat(error(-5204, message)));
    verify(rewardedListener).onRewardedAdLoadFailed(argThat(error(-5204, message)));
  }

  @Test
  public void showBeforeAnyLoadReportsNotInitializedAsDisplayFailure() {
    MaxAdapterResponseParameters parameters = credentials("pub", "tok");
    // With no load at all, both shows report NOT_INITIALIZED, the same error as after onDestroy.
    adapter.showInterstitialAd(parameters, activity, interstitialListener);
    adapter.showRewardedAd(parameters, activity, rewardedListener);

    verify(interstitialListener).onInterstitialAdDisplayFailed(MaxAdapterError.NOT_INITIALIZED);
    verify(rewardedListener).onRewardedAdDisplayFailed(MaxAdapterError.NOT_INITIALIZED);
  }

  @Test
  public void pradoLoadFailuresReachMaxWithPradoCodeAndMessage() {
    // A finished Activity makes every Prado load fail; MAX must get Prado's own ACTIVITY_FINISHING
    // code and plain message, unlike the AdMob adapter, which reports code 0 and the PradoError
    // text.
    activity.finish();
    MaxAdapterResponseParameters parameters = credentials("pub", "tok");
    adapter.loadAdViewAd(parameters, MaxAdFormat.BANNER, activity, bannerListener);
    adapter.loadInterstitialAd(parameters, activity, interstitialListener);
    adapter.loadRewardedAd(parameters, activity, rewardedListener);

    ArgumentMatcher<MaxAdapterError> finishing = error(PradoError.ACTIVITY_FINISHING, "Activity is finishing");
    verify(bannerListener).onAdViewAdLoadFailed(argThat(finishing));
    verify(interstitialListener).onInterstitialAdLoadFailed(argThat(finishing));
    verify(rewardedListener).onRewardedAdLoadFailed(argThat(finishing));
  }
}
