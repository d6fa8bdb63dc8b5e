package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' mediation configuration: the key of the custom event parameter.
 */
public class MediationConfiguration {
  public static final String CUSTOM_EVENT_SERVER_PARAMETER_FIELD = "parameter";
}
