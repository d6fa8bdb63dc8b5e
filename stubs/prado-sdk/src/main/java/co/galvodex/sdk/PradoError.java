package co.galvodex.sdk;

/**
 * Stand-in for the Prado ad SDK's error: a code and a message.
 */
public class PradoError {

  public static final int NOT_INITIALIZED = 1;
  public static final int ACTIVITY_FINISHING = 2;
  public static final int ALREADY_SHOWN = 3;

  private final int code;
  private final String message;

  public PradoError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return "PradoError{code=" + code + ", message=" + message + "}";
  }
}
