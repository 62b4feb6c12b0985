package app.logging;

/**
 * Holds a single constant, value, computed once when the class is initialized by running decode
 * over a fixed string. decode works on the array from toCharArray and returns a new String of the
 * same length.
 */
public class StringDecoder {

  public static final String value;

  static {
    value = decode("");
  }

  // XOR-decodes a string with a five-value repeating key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: {
          mask = 33;
          break;
        }
        case 1: {
          mask = 125;
          break;
        }
        case 2: {
          mask = 87;
          break;
        }
        case 3: {
          mask = 75;
          break;
        }
        default: {
          mask = 51;
          break;
        }
      }

      chars[i] = (char) (chars[i] ^ mask);
    }

    return new String(chars);
  }
}
