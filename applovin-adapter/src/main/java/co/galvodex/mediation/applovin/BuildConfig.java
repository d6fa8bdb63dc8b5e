package co.galvodex.mediation.applovin;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "co.galvodex.mediation.applovin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "androidNative";
  public static final String ADAPTER_VERSION = "2.0.0";
}
