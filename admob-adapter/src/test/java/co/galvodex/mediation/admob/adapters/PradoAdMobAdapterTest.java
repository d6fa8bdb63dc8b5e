/*
 * Drives PradoAdMobAdapter the way Google Mobile Ads would, under Robolectric with a real
 * Activity, and verifies what it reports through Mockito callbacks. Each test loads with a server
 * parameter bundle. On success the load callback returns a show callback mock, and that mock's
 * later calls are checked in order. Prado's static state is reset before every test, so
 * Prado.isInitialized() reflects only that test's calls. Failures are matched on AdError code and
 * message, and a Prado error is expected as the full PradoError.toString() text.
 */
package co.galvodex.mediation.admob.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import co.galvodex.ads.banners.PradoBannerView;
import co.galvodex.sdk.Prado;
import co.galvodex.sdk.PradoError;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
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
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.ArgumentMatcher;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class PradoAdMobAdapterTest {

  /**
   * A custom event parameter in the JSON form the adapter reads; AppID and Token are both
   * non-empty, which the credentials test shows is required.
   */
  private static final String CREDENTIALS = "{\"AppID\":\"pub\",\"Token\":\"tok\"}";

  private final PradoAdMobAdapter adapter = new PradoAdMobAdapter();
  private Activity activity;
  /**
   * setUp makes each load callback return the matching show callback, so events the adapter sends
   * after a successful load land on interstitialShow or rewardedShow.
   */
  private final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> interstitialLoad =
          mock(MediationAdLoadCallback.class);
  private final MediationInterstitialAdCallback interstitialShow = mock(MediationInterstitialAdCallback.class);
  private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> rewardedLoad =
          mock(MediationAdLoadCallback.class);
  private final MediationRewardedAdCallback rewardedShow = mock(MediationRewardedAdCallback.class);

  @Before
  public void setUp() {
    // Prado's state is static and outlives a test; resetting it first stops an earlier load from
    // making isInitialized() true here.
    Prado.reset();
    // setup() takes the Activity through create, start and resume, so loads get a live,
    // non-finishing Activity unless a test calls finish().
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // An unstubbed Mockito mock returns null, so without these lines onSuccess would hand the
    // adapter no show callback.
    when(interstitialLoad.onSuccess(any())).thenReturn(interstitialShow);
    when(rewardedLoad.onSuccess(any())).thenReturn(rewardedShow);
  }

  /** The server parameters that Google hands in, with the given custom event parameter. */
  private static Bundle server(String parameter) {
    Bundle bundle = new Bundle();
    bundle.putString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD, parameter);
    return bundle;
  }

  private void loadInterstitial(Context context, String parameter) {
    adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(context, server(parameter)), interstitialLoad);
  }

  private static ArgumentMatcher<AdError> error(int code, String message) {
    return e -> e.getCode() == code && message.equals(e.getMessage());
  }

  @Test
  public void initializeSucceedsAndReportsBothVersions() {
    InitializationCompleteCallback callback = mock(InitializationCompleteCallback.class);
    adapter.initialize(activity, callback, Collections.emptyList());

    verify(callback).onInitializationSucceeded();
    assertEquals("2.0.0", adapter.getVersionInfo().toString());
    // Each dot-separated part must equal the matching VersionInfo field; a version of 1.4.2, say,
    // must give major 1, minor 4 and micro 2.
    String[] sdk = Prado.getSDKVersion().split("\\.");
    VersionInfo info = adapter.getSDKVersionInfo();
    assertEquals(Integer.parseInt(sdk[0]), info.getMajorVersion());
    assertEquals(Integer.parseInt(sdk[1]), info.getMinorVersion());
    assertEquals(Integer.parseInt(sdk[2]), info.getMicroVersion());
  }

  @Test
  public void interstitialShowsOnceThenFailsToShowWithPradoError() {
    loadInterstitial(activity, CREDENTIALS);
    ArgumentCaptor<MediationInterstitialAd> ad = ArgumentCaptor.forClass(MediationInterstitialAd.class);
    verify(interstitialLoad).onSuccess(ad.capture());
    ad.getValue().showAd(activity);
    // The second show on the same ad must not replay it; it is expected to report ALREADY_SHOWN
    // instead.
    ad.getValue().showAd(activity);

    InOrder order = inOrder(interstitialShow);
    order.verify(interstitialShow).onAdOpened();
    order.verify(interstitialShow).reportAdImpression();
    order.verify(interstitialShow).onAdClosed();
    String shown = new PradoError(PradoError.ALREADY_SHOWN, "Ad was already shown").toString();
    // Code 0, with the whole PradoError.toString() text as the message rather than just the
    // PradoError's own message.
    order.verify(interstitialShow).onAdFailedToShow(argThat(error(0, shown)));
  }

  @Test
  public void rewardedShowsAndEarnsTheDefaultReward() {
    adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, server(CREDENTIALS)), rewardedLoad);
    ArgumentCaptor<MediationRewardedAd> ad = ArgumentCaptor.forClass(MediationRewardedAd.class);
    verify(rewardedLoad).onSuccess(ad.capture());
    ad.getValue().showAd(activity);

    InOrder order = inOrder(rewardedShow);
    order.verify(rewardedShow).onAdOpened();
    order.verify(rewardedShow).reportAdImpression();
    // verify uses equals, so the reward must equal the DEFAULT_REWARD constant, and it must come
    // between the impression and the close.
    order.verify(rewardedShow).onUserEarnedReward(RewardItem.DEFAULT_REWARD);
    order.verify(rewardedShow).onAdClosed();
  }

  @Test
  public void bannerSucceedsOncePradoShowsItsView() {
    MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> load = mock(MediationAdLoadCallback.class);
    MediationBannerAdCallback show = mock(MediationBannerAdCallback.class);
    when(load.onSuccess(any())).thenReturn(show);
    adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, server(CREDENTIALS)), load);

    ArgumentCaptor<MediationBannerAd> ad = ArgumentCaptor.forClass(MediationBannerAd.class);
    verify(load).onSuccess(ad.capture());
    // The exact class is compared, so a subclass or a wrapping view would fail.
    assertSame(PradoBannerView.class, ad.getValue().getView().getClass());
    // No calls follow loadBannerAd, so the impression must be reported during the load itself.
    verify(show).reportAdImpression();
  }

  @Test
  public void nonActivityContextFailsWithCodeOneWithoutInitializingPrado() {
    // The Application is a Context but not an Activity; the load must fail with code 1 and leave
    // Prado uninitialized.
    loadInterstitial(activity.getApplication(), CREDENTIALS);

    assertFalse(Prado.isInitialized());
    verify(interstitialLoad).onFailure(argThat(error(1, "Request Ad with non Activity context")));
  }

  @Test
  public void missingEmptyOrUnparsableCredentialsFailWithCodeZero() {
    // One input per case: unparsable text, an empty AppID and a missing Token, all expected to
    // fail with the same code 0 message.
    for (String parameter : new String[] {"not json", "{\"AppID\":\"\",\"Token\":\"tok\"}", "{\"AppID\":\"pub\"}"}) {
      // A fresh mock per input, so each verify sees only the failure from its own load.
      MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> load = mock(MediationAdLoadCallback.class);
      adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, server(parameter)), load);
      verify(load).onFailure(argThat(error(0, "Empty AppID and Token")));
    }
    assertFalse(Prado.isInitialized());
  }

  @Test
  public void pradoLoadFailureReachesOnFailureWithPradoErrorText() {
    // Finishing the Activity before loading makes Prado's load fail with ACTIVITY_FINISHING, which
    // must reach onFailure as code 0 with the PradoError text.
    activity.finish();
    loadInterstitial(activity, CREDENTIALS);

    String finishing = new PradoError(PradoError.ACTIVITY_FINISHING, "Activity is finishing").toString();
    verify(interstitialLoad).onFailure(argThat(error(0, finishing)));
    verify(interstitialLoad, never()).onSuccess(any());
  }
}
