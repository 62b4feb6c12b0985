package app.logging;

/**
 * Logger that prints each message as one line to standard error. Level checks and throwable
 * formatting come from AbstractLogger, so calling log directly skips the level filter entirely;
 * TAG is computed once when the class loads.
 */
public final class StderrLogger extends AbstractLogger {
  protected static final String TAG;

  static {
    TAG = decode("");
  }

  public void log(String message) {
    System.err.println(message);
  }

  // XOR-decodes a string with a five-value repeating key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: {
          mask = 34;
          break;
        }
        case 1: {
          mask = 38;
          break;
        }
        case 2: {
          mask = 105;
          break;
        }
        case 3: {
          mask = 51;
          break;
        }
        default: {
          mask = 22;
          break;
        }
      }

      chars[i] = (char) (chars[i] ^ mask);
    }

    return new String(chars);
  }
}
