package co.galvodex.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Prado ad SDK's entry point: a plain replacement that keeps the credentials and
 * serves local ads, so that the adapters run without Prado's ad service.
 */
public final class Prado {

  private static final String SDK_VERSION = "1.4.2";
  private static String publisherId;
  private static String token;
  private static String extensionName;
  private static String extensionVersion;

  private Prado() {
  }

  /**
   * Keeps the credentials and becomes initialized, then reports success.
   */
  public static void initialize(Context context, String publisherId, String token,
                                PradoInitializationListener listener) {
    Prado.publisherId = publisherId;
    Prado.token = token;
    listener.onInitSuccess();
  }

  public static boolean isInitialized() {
    return publisherId != null && token != null;
  }

  public static String getSDKVersion() {
    return SDK_VERSION;
  }

  /**
   * Keeps the name and version of the mediation host that runs the SDK.
   */
  public static void setExtension(String name, String version) {
    extensionName = name;
    extensionVersion = version;
  }

  /**
   * Forgets the credentials and the extension, as a new process would; for tests.
   */
  public static void reset() {
    publisherId = null;
    token = null;
    extensionName = null;
    extensionVersion = null;
  }

  /**
   * The error that a load in this context gets, or null when an ad can be served.
   */
  public static PradoError checkLoad(Context context) {
    if (!isInitialized()) {
      return new PradoError(PradoError.NOT_INITIALIZED, "Prado SDK is not initialized");
    }
    if (context instanceof Activity && ((Activity) context).isFinishing()) {
      return new PradoError(PradoError.ACTIVITY_FINISHING, "Activity is finishing");
    }
    return null;
  }
}
