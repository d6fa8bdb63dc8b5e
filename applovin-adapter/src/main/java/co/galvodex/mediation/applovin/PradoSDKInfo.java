/*
 * Returns the Prado SDK version and the adapter version constant from BuildConfig, read at call
 * time.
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
