/*
 * Connects Google Mobile Ads mediation to the Prado SDK for interstitial, rewarded and banner ads.
 * Google's initialize call reports success without starting Prado. Each public load method first
 * requires an Activity context. If Prado is not yet initialized, it starts Prado through
 * initPradoSDK with credentials read from the JSON server parameters, and only then builds a
 * lifecycle handler that runs the Prado load and forwards its events to Google's callback. The
 * static helpers build the AdError values used here and in the handlers, all in the "Prado"
 * domain.
 */
package co.galvodex.mediation.admob.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import co.galvodex.ads.fullscreen.interstitial.PradoInterstitialAd;
import co.galvodex.ads.fullscreen.rewarded.PradoRewardedAd;
import co.galvodex.mediation.admob.PradoSDKInfo;
import co.galvodex.mediation.admob.utils.BannerLifecycleHandler;
import co.galvodex.mediation.admob.utils.InterstitialLifecycleHandler;
import co.galvodex.mediation.admob.utils.RewardedLifecycleHandler;
import co.galvodex.sdk.Prado;
import co.galvodex.sdk.PradoError;
import co.galvodex.sdk.PradoInitializationListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main gateway of Prado and Google AdMob Mediation.
 */
public class PradoAdMobAdapter extends Adapter {


  /**
   * Public and shared as the log tag by all three lifecycle handlers, so their log lines sit under
   * this class's simple name.
   */
  public static String TAG = PradoAdMobAdapter.class.getSimpleName();
  public static final String ERROR_DOMAIN = "Prado";
  private static final String PUBLISHER_ID_KEY = "AppID";
  private static final String TOKEN_KEY = "Token";
  /**
   * Each field holds the handler of the latest request for its format and is replaced on every
   * load; the same object is handed to Google through onSuccess as the mediation ad.
   */
  InterstitialLifecycleHandler interstitialLifecycleHandler;
  RewardedLifecycleHandler rewardedLifecycleHandler;
  BannerLifecycleHandler bannerLifecycleHandler;

  // Reports success right away; the Prado SDK is initialized on the first ad request.
  public void initialize(@NonNull Context context,
                         @NonNull InitializationCompleteCallback initializationCompleteCallback,
                         @NonNull List<MediationConfiguration> list) {
    // Prado is not touched here; the load methods start it lazily.
    Log.d(getClass().getSimpleName(), "initialized");
    initializationCompleteCallback.onInitializationSucceeded();
  }

  @Override
  public void loadInterstitialAd(
          @NonNull MediationInterstitialAdConfiguration adConfiguration,
          @NonNull
          final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {

    Log.d(TAG, "loadInterstitialAd called");
    final Context context = adConfiguration.getContext();

    // Prado's loaders take an Activity, so any other context type ends the request at once with
    // error code 1.
    if (!(context instanceof Activity)) {
      callback.onFailure(getNonActivityAdError());
      return;
    }

    if (Prado.isInitialized()) {
      loadInterstitialAd(callback, (Activity) context);
    } else {
      // Initialization is asynchronous, so the load continues from the listener and the same
      // callback and Activity are captured for it.
      initPradoSDK(context, adConfiguration, new PradoInitializationListener() {
        @Override
        public void onInitSuccess() {
          loadInterstitialAd(callback, (Activity) context);
        }

        @Override
        public void onInitError(PradoError error) {
          // An init failure becomes an AdError with code 0 whose message is the Prado error
          // message.
          callback.onFailure(getSDKInitError(error.getMessage()));
        }
      });
    }
  }


  private void loadInterstitialAd(MediationAdLoadCallback<MediationInterstitialAd,
          MediationInterstitialAdCallback> callback, Activity context) {

    // A new handler is created before the load because it is both the Prado callback and the
    // Google ad object, bound to this request's callback.
    interstitialLifecycleHandler = new InterstitialLifecycleHandler(callback);
    PradoInterstitialAd.load(context, interstitialLifecycleHandler);

  }

  @Override
  public void loadRewardedAd(@NonNull final MediationRewardedAdConfiguration adConfiguration,
                             @NonNull final MediationAdLoadCallback<MediationRewardedAd,
                                     MediationRewardedAdCallback> callback) {
    Log.d(TAG, "loadRewardedAd");

    final Context context = adConfiguration.getContext();
    if (!(context instanceof Activity)) {
      callback.onFailure(getNonActivityAdError());
      return;
    }

    // Follows the same gate as the interstitial path: load now if Prado is ready, otherwise
    // initialize first and load on success.
    if (Prado.isInitialized()) {
      loadRewardedAd(callback, (Activity) context);
    } else {
      initPradoSDK(context, adConfiguration, new PradoInitializationListener() {
        @Override
        public void onInitSuccess() {
          loadRewardedAd(callback, (Activity) context);
        }

        @Override
        public void onInitError(PradoError error) {
          callback.onFailure(getSDKInitError(error.getMessage()));
        }
      });
    }
  }

  private void loadRewardedAd(MediationAdLoadCallback<MediationRewardedAd,
          MediationRewardedAdCallback> callback, Activity context) {

    // The handler keeps the loaded PradoRewardedAd so that Google's later showAd call can display
    // it.
    rewardedLifecycleHandler = new RewardedLifecycleHandler(callback);
    PradoRewardedAd.load(context, rewardedLifecycleHandler);
  }

  @Override
  public void loadBannerAd(
          @NonNull final MediationBannerAdConfiguration adConfiguration,
          @NonNull
          final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {

    Log.d(TAG, "loadBannerAd called");
    final Context context = adConfiguration.getContext();

    if (!(context instanceof Activity)) {
      callback.onFailure(getNonActivityAdError());
      return;
    }

    // Banners follow the same initialize-then-load gate as the other formats.
    if (Prado.isInitialized()) {
      loadBannerAd(callback, (Activity) context);
    } else {
      initPradoSDK(context, adConfiguration, new PradoInitializationListener() {
        @Override
        public void onInitSuccess() {
          loadBannerAd(callback, (Activity) context);
        }

        @Override
        public void onInitError(PradoError error) {
          callback.onFailure(getSDKInitError(error.getMessage()));
        }
      });
    }
  }


  private void loadBannerAd(MediationAdLoadCallback<MediationBannerAd,
          MediationBannerAdCallback> callback, Activity context) {

    // The banner handler builds its own PradoBannerView from the Activity, so loading is a
    // separate call made once the view and callback are wired.
    bannerLifecycleHandler = new BannerLifecycleHandler(context, callback);
    bannerLifecycleHandler.loadAd();

  }

  @NonNull
  @Override
  public VersionInfo getVersionInfo() {
    // The version is read from BuildConfig; for example "2.0.0" splits into "2", "0" and "0" and
    // gives VersionInfo(2, 0, 0).
    String versionString = PradoSDKInfo.getMediationAdapterVersion();
    String[] splits = versionString == null ? new String[0] : versionString.split("\\.");

    // Fewer than three parts, for example "2.0", falls through to 0.0.0 with a warning, and parts
    // after the third are ignored; parseInt throws NumberFormatException on any of the first three
    // parts that is not a plain integer.
    if (splits.length >= 3) {
      int major = Integer.parseInt(splits[0]);
      int minor = Integer.parseInt(splits[1]);
      int micro = Integer.parseInt(splits[2]);
      return new VersionInfo(major, minor, micro);
    }

    String logMessage = String.format("Unexpected adapter version format: %s." +
            "Returning 0.0.0 for adapter version.", versionString);
    Log.w(TAG, logMessage);
    return new VersionInfo(0, 0, 0);

  }

  @NonNull
  @Override
  public VersionInfo getSDKVersionInfo() {
    // The version comes from the Prado SDK at runtime and is split and checked the same way as the
    // adapter version.
    String versionString = Prado.getSDKVersion();
    String[] splits = versionString.split("\\.");

    if (splits.length >= 3) {
      int major = Integer.parseInt(splits[0]);
      int minor = Integer.parseInt(splits[1]);
      int micro = Integer.parseInt(splits[2]);
      return new VersionInfo(major, minor, micro);
    }

    String logMessage = String.format("Unexpected SDK version format: %s." +
            "Returning 0.0.0 for SDK version.", versionString);
    Log.w(TAG, logMessage);
    return new VersionInfo(0, 0, 0);
  }

  /**
   * Initializes the Prado SDK.
   *
   * @param context           The context of the mediation Configuration.
   * @param adConfiguration   Holds the AppID and Token needed by Prado
   * @param initialListener   Callback for pended ads to load.
   */
  protected void initPradoSDK(Context context, MediationAdConfiguration adConfiguration,
                              final PradoInitializationListener initialListener) {

    // The credentials come as a JSON string in the custom event server parameter field, such as
    // {"AppID":"abc","Token":"xyz"}.
    Bundle serverParameters = adConfiguration.getServerParameters();
    String params = (serverParameters != null) ?
            serverParameters.getString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD, "") : "";
    String publisherId = null;
    String publisherToken = null;

    // Text that is not valid JSON, including the value used when the bundle is missing, throws
    // JSONException and leaves both values null.
    try {
      JSONObject jsonObject = new JSONObject(params);
      if (jsonObject != null && jsonObject.has(PUBLISHER_ID_KEY)) {
        publisherId = jsonObject.getString(PUBLISHER_ID_KEY);
      } else {
        Log.d(TAG, "Prado | PublisherId parameter - Token " + PUBLISHER_ID_KEY);
      }
      if (jsonObject != null && jsonObject.has(TOKEN_KEY)) {
        publisherToken = jsonObject.getString(TOKEN_KEY);
      } else {
        Log.d(TAG, "Prado | PublisherToken parameter - Token error");
      }

    } catch (JSONException e) {
      e.printStackTrace();
      Log.d(TAG, "Prado | PublisherId parameter error");
    }

    // Both values must be non-empty; with {"AppID":"abc"} alone the token stays null and the
    // listener gets a PradoError with code 1000 instead of Prado starting.
    if (!TextUtils.isEmpty(publisherId) && !TextUtils.isEmpty(publisherToken)) {
      // The adapter name and version are passed to Prado before initialize, ahead of the listener
      // being handed over.
      Prado.setExtension("admob", PradoSDKInfo.getMediationAdapterVersion());
      Prado.initialize(context, publisherId, publisherToken, initialListener);
    } else {
      initialListener.onInitError(new PradoError(1000,
              "Empty AppID and Token"));
    }
  }


  /**
   * Returns Admob compatible adError
   *
   * @param error Prado Error.
   */
  public static AdError getAdError(PradoError error) {
    // Load and show failures from Prado share code 0 and carry the Prado error's toString text as
    // the message.
    return new AdError(0, error.toString(), ERROR_DOMAIN);
  }

  protected static AdError getSDKInitError(String message) {
    return new AdError(0, message, ERROR_DOMAIN);
  }

  /**
   * Returns an adError when non-Activity is used to load an ad.
   */
  protected static AdError getNonActivityAdError() {
    // Code 1 sets failures caused by a non-Activity context apart from Prado errors, which use 0.
    return new AdError(1, "Request Ad with non Activity context", PradoAdMobAdapter.ERROR_DOMAIN);
  }

  /**
   * Code 100 is used by the fullscreen handlers when Google asks to show before any Prado ad is
   * stored.
   */
  public static AdError getNoAdOnShowError() {
    return new AdError(100, "Missing ad to show", PradoAdMobAdapter.ERROR_DOMAIN);
  }
}
