package co.galvodex.mediation.admob;

import co.galvodex.sdk.Prado;

/**
 * PradoSDKInfo provides static methods to obtain the version of the SDK.
 */
public class PradoSDKInfo {

    public static final String TAG = PradoSDKInfo.class.getSimpleName();

    /**
     * Gets the version of the SDK.
     *
     * @return A string containing the version of the SDK.
     */
    static public String getSDKVersion() {
        return Prado.getSDKVersion();
    }

    /**
     * Returns the version of the Mediation adapter.
     *
     * @return String containing the version of the AdMob Mediation adapter.
     */
    static public String getMediationAdapterVersion() {

        // Comes from the generated BuildConfig of this adapter module, so it reports the adapter's
        // own version, independent of the Prado SDK version returned by getSDKVersion.
        return BuildConfig.ADAPTER_VERSION;
    }
}
