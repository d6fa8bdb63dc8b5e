package co.galvodex.sdk;

/**
 * Stand-in for the Prado ad SDK's initialization listener.
 */
public interface PradoInitializationListener {
  void onInitSuccess();

  void onInitError(PradoError error);
}
