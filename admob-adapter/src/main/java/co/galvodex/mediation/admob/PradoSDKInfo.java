package co.galvodex.mediation.admob;

import co.galvodex.sdk.Prado;

public class PradoSDKInfo {

  public static final String TAG = PradoSDKInfo.class.getSimpleName();

  public static String getSDKVersion() {
    return Prado.getSDKVersion();
  }

  /**
   * @return Returns the version of the AdMob adapter for Prado.
   */
  public static String getMediationAdapterVersion() {
    // Read from the generated BuildConfig, so it follows the build's adapter version.
    return BuildConfig.ADAPTER_VERSION;
  }
}
