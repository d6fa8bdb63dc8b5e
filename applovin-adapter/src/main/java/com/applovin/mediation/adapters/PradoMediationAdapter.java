/*
 * Connects the AppLovin MAX mediation layer to the Prado ad SDK for banner, interstitial and
 * rewarded ads. Every load first checks Prado.isInitialized(). If Prado is not ready, initPradoSDK
 * reads the publisher ID and token from the server parameters and starts initialization, and on
 * success the load method calls itself again with the same arguments. Prado load, show and close
 * callbacks are turned into the matching MAX listener calls, copying Prado's error code and
 * message. The latest interstitial, rewarded ad and banner live in fields that the show methods
 * read and onDestroy clears, so a show only works after a successful load on the same adapter
 * instance.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import co.galvodex.ads.banners.PradoBannerAdCallback;
import co.galvodex.ads.banners.PradoBannerView;
import co.galvodex.ads.fullscreen.interstitial.PradoInterstitialAd;
import co.galvodex.ads.fullscreen.interstitial.PradoInterstitialAdCallback;
import co.galvodex.ads.fullscreen.rewarded.PradoRewardedAd;
import co.galvodex.ads.fullscreen.rewarded.PradoRewardedAdCallback;
import co.galvodex.mediation.applovin.PradoSDKInfo;
import co.galvodex.sdk.Prado;
import co.galvodex.sdk.PradoError;
import co.galvodex.sdk.PradoInitializationListener;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

/**
 * One instance serves all three formats and keeps at most one interstitial, one rewarded ad and
 * one banner at a time; later loads replace the stored reference.
 */
public class PradoMediationAdapter extends MediationAdapterBase implements MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter {

    public static final String TAG = PradoMediationAdapter.class.getSimpleName();
    /**
     * Set only in the interstitial onAdLoaded callback, read by showInterstitialAd and cleared by
     * onDestroy; a failed load leaves the previous ad in place.
     */
    private PradoInterstitialAd interstitialAd;
    /**
     * Same lifecycle as interstitialAd, for the rewarded format: set on a successful rewarded
     * load, read by showRewardedAd, cleared by onDestroy.
     */
    private PradoRewardedAd rewardedAd;
    /**
     * Assigned as soon as a banner load starts, before its result is known, so it can hold a
     * banner that is still loading or that failed to load.
     */
    private PradoBannerView mPradoBanner;

    public PradoMediationAdapter(AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
        Log.d(TAG, "constructor");
    }

    /**
     * Reports INITIALIZED_SUCCESS at once with no message, whatever the server parameters contain;
     * missing credentials only show up later as load failures.
     */
    @Override
    public void initialize(final MaxAdapterInitializationParameters maxAdapterInitializationParameters, final Activity activity, final OnCompletionListener onCompletionListener) {
        Log.d(TAG, "initialize");
        // The SDK is initialized lazily in loadAdViewAd, loadInterstitialAd, etc
        onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
    }

    private void onSDKInitialized(Activity activity, final OnCompletionListener onCompletionListener) {
        activity.runOnUiThread(() -> onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.DOES_NOT_APPLY, ""));
    }

    @Override
    public String getSdkVersion() {
        return PradoSDKInfo.getPradoSDKVersion();
    }

    @Override
    public String getAdapterVersion() {
        return PradoSDKInfo.getMediationAdapterVersion();
    }

    /**
     * Nulling the fullscreen ads makes later show calls report NOT_INITIALIZED; the banner is
     * closed before its reference is dropped.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        interstitialAd = null;
        rewardedAd = null;
        // The banner is still null if no ad-view load reached an initialized SDK since
        // construction or the last onDestroy.
        if (mPradoBanner != null) {
            mPradoBanner.close();
        }
        mPradoBanner = null;
    }

    /**
     * Reads credentials from the custom_parameters bundle inside the server parameters and starts
     * Prado initialization; callers continue only through the listener, never through a return
     * value.
     */
    private void initPradoSDK(final MaxAdapterResponseParameters maxAdapterResponseParameters, final Activity activity, final PradoInitializationListener listener) {
        Bundle serverParameters = maxAdapterResponseParameters.getServerParameters().getBundle("custom_parameters");
        // Both publisher_id and token must be present and non-empty; if the bundle is absent or
        // either value is missing, Prado is not called and the listener gets error code 1000.
        if (serverParameters != null && !TextUtils.isEmpty(serverParameters.getString("publisher_id")) && !TextUtils.isEmpty(serverParameters.getString("token"))) {
            String publisherID = serverParameters.getString("publisher_id");
            String token = serverParameters.getString("token");
            // Registers the mediation extension name and adapter version before initialize runs.
            Prado.setExtension("max", PradoSDKInfo.getMediationAdapterVersion());
            Prado.initialize(activity, publisherID, token, listener);
        } else {
            listener.onInitError(new PradoError(1000, "Missing Prado publisherId and token"));
        }
    }


    /**
     * Banner work is posted to the UI thread because it creates and closes Android views;
     * maxAdFormat is not used to size the banner and is only carried into the retry after
     * initialization.
     */
    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters maxAdapterResponseParameters, final MaxAdFormat maxAdFormat, final Activity activity, final MaxAdViewAdapterListener maxAdViewAdapterListener) {
        activity.runOnUiThread(() -> {
            if (Prado.isInitialized()) {
                Log.d(TAG, "loadBanner SDK initialized");
                // Each load closes the previous banner before replacing mPradoBanner. The load
                // callback hands MAX the banner that this load created.
                if (mPradoBanner != null) {
                    mPradoBanner.close();
                }
                // Kept in a final local so each callback refers to its own banner even after a
                // later load reassigns mPradoBanner.
                final PradoBannerView pradoBanner = new PradoBannerView(activity);
                mPradoBanner = pradoBanner;
                mPradoBanner.setLayoutWithoutShowing();
                mPradoBanner.setBannerCallback(new PradoBannerAdCallback() {
                    @Override
                    public void onAdLoaded() {
                        Log.d(TAG, "Banner onAdLoaded");
                        // MAX receives the captured banner view itself as the ad view to display.
                        maxAdViewAdapterListener.onAdViewAdLoaded(pradoBanner);
                    }
                    @Override
                    public void onAdFailedToLoad(PradoError error) {
                        Log.d(TAG, "Banner onAdFailedToLoad:: " + error.toString());
                        // Prado's error code and message pass to MAX unchanged, unlike the init
                        // failures below.
                        maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(error.getCode(), error.getMessage()));
                    }
                    @Override
                    public void onAdShown() {
                        Log.d(TAG, "Banner onAdShown");
                        maxAdViewAdapterListener.onAdViewAdDisplayed();
                    }
                    @Override
                    public void onAdFailedToShow(PradoError error) {
                        Log.d(TAG, "Banner onAdFailedToShow:: " + error.toString());
                        maxAdViewAdapterListener.onAdViewAdDisplayFailed(new MaxAdapterError(error.getCode(), error.getMessage()));
                    }
                    // Impressions are only logged; MAX gets no callback for them.
                    @Override
                    public void onAdImpression() {
                        Log.d(TAG, "Banner onAdImpression");
                    }
                    @Override
                    public void onAdClosed() {
                        Log.d(TAG, "Banner onAdClosed");
                        // Closing the banner is reported to MAX as the ad view being hidden.
                        maxAdViewAdapterListener.onAdViewAdHidden();
                    }
                });
                // Loading starts only after the callback is attached, so the result reaches this
                // load's listener.
                mPradoBanner.load();
            } else {
                Log.d(TAG, "loadBanner initializing SDK");
                // On success the method re-enters itself with the same arguments, which posts a
                // new UI-thread task and checks Prado.isInitialized() again.
                initPradoSDK(maxAdapterResponseParameters, activity, new PradoInitializationListener() {
                    @Override
                    public void onInitSuccess() {
                        Log.d(TAG, "loadBanner onInitSuccess" );
                        loadAdViewAd(maxAdapterResponseParameters, maxAdFormat, activity, maxAdViewAdapterListener);
                    }
                    @Override
                    public void onInitError(PradoError error) {
                        Log.d(TAG, "Failed to init SDK::" + error);
                        // Init failures keep Prado's message but use ERROR_CODE_NOT_INITIALIZED as
                        // the code; for example, the missing-credentials error 1000 from
                        // initPradoSDK reaches MAX with that code, not 1000.
                        maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(MaxAdapterError.ERROR_CODE_NOT_INITIALIZED, error.getMessage()));
                    }
                });
            }
        });
    }

    /**
     * Unlike the banner path this does not post to the UI thread: it runs on the caller's thread,
     * and the retry after initialization runs on whichever thread delivers onInitSuccess.
     */
    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters maxAdapterResponseParameters, final Activity activity, final MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        if (Prado.isInitialized()) {
            Log.d(TAG, "loadInterstitialAd SDK initialized");
            PradoInterstitialAd.load(activity, new PradoInterstitialAdCallback() {
                @Override
                public void onAdLoaded(PradoInterstitialAd pradoAd) {
                    Log.d(TAG, "Interstitial onAdLoaded");
                    // Stored before MAX is told, so a show issued from onInterstitialAdLoaded
                    // already finds the ad.
                    interstitialAd = pradoAd;
                    maxInterstitialAdapterListener.onInterstitialAdLoaded();
                }
                @Override
                public void onAdFailedToLoad(PradoError error) {
                    Log.d(TAG, "Interstitial onAdFailedToLoad:: " + error.toString());
                    maxInterstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(error.getCode(), error.getMessage()));
                }
                @Override
                public void onAdShown(PradoInterstitialAd pradoAd) {
                    Log.d(TAG, "Interstitial onAdShown");
                    maxInterstitialAdapterListener.onInterstitialAdDisplayed();
                }
                @Override
                public void onAdFailedToShow(PradoInterstitialAd pradoAd, PradoError error) {
                    Log.d(TAG, "Interstitial onAdFailedToShow:: " + error.toString());
                    maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(new MaxAdapterError(error.getCode(), error.getMessage()));
                }
                // As with banners, impressions are logged without a MAX callback.
                @Override
                public void onAdImpression(PradoInterstitialAd pradoAd) {
                    Log.d(TAG, "Interstitial onAdImpression");
                }
                @Override
                public void onAdClosed(PradoInterstitialAd pradoAd) {
                    Log.d(TAG, "Interstitial onAdClosed");
                    maxInterstitialAdapterListener.onInterstitialAdHidden();
                }
            });
        } else {
            Log.d(TAG, "loadInterstitialAd initializing SDK");
            initPradoSDK(maxAdapterResponseParameters, activity, new PradoInitializationListener() {
                @Override
                public void onInitSuccess() {
                    // Retries the whole load after successful initialization; the second call
                    // takes the load branch if Prado.isInitialized() now returns true.
                    loadInterstitialAd(maxAdapterResponseParameters, activity, maxInterstitialAdapterListener);
                }
                @Override
                public void onInitError(PradoError error) {
                    Log.d(TAG, "Failed to init SDK::" + error);
                    // Mapped as in the banner path: ERROR_CODE_NOT_INITIALIZED with Prado's
                    // message.
                    maxInterstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(MaxAdapterError.ERROR_CODE_NOT_INITIALIZED, error.getMessage()));
                }
            });
        }
    }

    /**
     * A stored ad whose isLoaded() returns false yields AD_NOT_READY instead of NOT_INITIALIZED.
     */
    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters maxAdapterResponseParameters, final Activity activity, final MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        // A null interstitialAd means no load has succeeded since construction or onDestroy, which
        // is reported as a display failure with NOT_INITIALIZED.
        if (Prado.isInitialized() && interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                // The display result arrives later through the load callback's onAdShown or
                // onAdFailedToShow, so nothing is reported to MAX here.
                interstitialAd.show();
            } else {
                maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
            }
        } else {
            maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(MaxAdapterError.NOT_INITIALIZED);
        }
    }

    /**
     * Mirrors loadInterstitialAd, including running on the caller's thread, and adds a reward
     * callback.
     */
    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters maxAdapterResponseParameters, final Activity activity, final MaxRewardedAdapterListener maxRewardedAdapterListener) {
        if (Prado.isInitialized()) {
            Log.d(TAG, "loadRewardedAd SDK initialized");
            PradoRewardedAd.load(activity, new PradoRewardedAdCallback() {
                @Override
                public void onAdLoaded(PradoRewardedAd pradoAd) {
                    Log.d(TAG, "Rewarded onAdLoaded");
                    // Stored before notifying MAX so a show triggered from onRewardedAdLoaded can
                    // use it.
                    rewardedAd = pradoAd;
                    maxRewardedAdapterListener.onRewardedAdLoaded();
                }
                @Override
                public void onAdFailedToLoad(PradoError error) {
                    Log.d(TAG, "Rewarded onAdFailedToLoad:: " + error.toString());
                    maxRewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(error.getCode(), error.getMessage()));
                }
                @Override
                public void onAdShown(PradoRewardedAd pradoAd) {
                    Log.d(TAG, "Rewarded onAdShown");
                    maxRewardedAdapterListener.onRewardedAdDisplayed();
                }
                @Override
                public void onAdFailedToShow(PradoRewardedAd pradoAd, PradoError error) {
                    Log.d(TAG, "Rewarded onAdFailedToShow:: " + error.toString());
                    maxRewardedAdapterListener.onRewardedAdDisplayFailed(new MaxAdapterError(error.getCode(), error.getMessage()));
                }
                @Override
                public void onAdImpression(PradoRewardedAd pradoAd) {
                    Log.d(TAG, "Rewarded onAdImpression");
                }
                @Override
                public void onAdClosed(PradoRewardedAd pradoAd) {
                    Log.d(TAG, "Rewarded onAdClosed");
                    maxRewardedAdapterListener.onRewardedAdHidden();
                }
                // Each reward event hands MAX a new MaxReward whose label and amount are the fixed
                // constants below, not values taken from Prado.
                @Override
                public void onRewardReceived(PradoRewardedAd pradoAd) {
                    Log.d(TAG, "Rewarded onRewardReceived");
                    maxRewardedAdapterListener.onUserRewarded(new MaxReward() {
                        @Override
                        public String getLabel() {
                            return "";
                        }
                        @Override
                        public int getAmount() {
                            return 0;
                        }
                    });
                }
            });
        } else {
            Log.d(TAG, "loadRewardedAd initializing SDK");
            initPradoSDK(maxAdapterResponseParameters, activity, new PradoInitializationListener() {
                @Override
                public void onInitSuccess() {
                    // Retries the load after successful initialization, in the same way as the
                    // interstitial path.
                    loadRewardedAd(maxAdapterResponseParameters, activity, maxRewardedAdapterListener);
                }
                @Override
                public void onInitError(PradoError error) {
                    Log.d(TAG, "Failed to init SDK::" + error);
                    // Same code mapping as the other formats: the code becomes
                    // ERROR_CODE_NOT_INITIALIZED and only the message comes from Prado.
                    maxRewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(MaxAdapterError.ERROR_CODE_NOT_INITIALIZED, error.getMessage()));
                }
            });
        }
    }

    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters maxAdapterResponseParameters, final Activity activity, final MaxRewardedAdapterListener maxRewardedAdapterListener) {
        // As with interstitials, a missing rewarded ad or an uninitialized SDK is reported as a
        // display failure with NOT_INITIALIZED.
        if (Prado.isInitialized() && rewardedAd != null) {
            if (rewardedAd.isLoaded()) {
                // As with interstitials, shown or failed-to-show is reported later through the
                // rewarded load callback.
                rewardedAd.show();
            } else {
                maxRewardedAdapterListener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
            }
        } else {
            maxRewardedAdapterListener.onRewardedAdDisplayFailed(MaxAdapterError.NOT_INITIALIZED);
        }
    }
}
