/*
 * Reports two version strings: the Prado SDK's, read at runtime, and this adapter's build-time
 * constant.
 */
package co.galvodex.mediation.applovin;

import co.galvodex.sdk.Prado;

public class PradoSDKInfo {
    public static String getPradoSDKVersion() {
        return Prado.getSDKVersion();
    }

    public static String getMediationAdapterVersion() {
        return BuildConfig.ADAPTER_VERSION;
    }
}
