/*
 * Shared base for the loggers: it keeps the level, filters calls by level and formats throwables,
 * and each subclass supplies only log(String). A message passes when this logger's level is at
 * least the requested level. setLevelByName maps a name to one of the Logger constants. How it
 * maps depends on the static FileLogger.flag, and the method itself can flip that flag.
 */
package app.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

import unnamed.ChatServer;

abstract class AbstractLogger implements Logger {
  protected static final String NAME;
  /**
   * Starts at LEVEL_ERROR (1), so until it is changed, logAtLevel writes only calls made at level
   * 1 or lower.
   */
  protected int level = LEVEL_ERROR;

  static {
    NAME = decode("");
  }

  public final String getName() {
    return decode("");
  }

  public final int getLevel() {
    return level;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  /**
   * Compares levelName with each decoded name in turn, ignoring case, and stops at the first
   * match; a name that matches none leaves level unchanged. While FileLogger.flag is set, only the
   * first comparison is used, and a match sets LEVEL_DEBUG instead of LEVEL_NONE.
   */
  public final void setLevelByName(String levelName) {
    boolean flag = FileLogger.flag;
    boolean matches = decode("").equalsIgnoreCase(levelName);
    if (!flag) {
      if (matches) {
        level = LEVEL_NONE;
      } else if (decode("").equalsIgnoreCase(levelName)) {
        level = LEVEL_ERROR;
      } else if (decode("").equalsIgnoreCase(levelName)) {
        level = LEVEL_WARN;
      } else if (decode("").equalsIgnoreCase(levelName)) {
        level = LEVEL_INFO;
      } else if (decode("").equalsIgnoreCase(levelName)) {
        level = LEVEL_DEBUG;
      }
    } else if (matches) {
      level = LEVEL_DEBUG;
    }

    // Once ChatServer.connectionTotal is nonzero, every call flips the static FileLogger.flag,
    // which changes how this method maps names next time and how every FileLogger writes.
    if (ChatServer.connectionTotal != 0) {
      FileLogger.flag = !flag;
    }
  }

  public abstract void log(String message);

  public final void logException(Exception exception, String message) {
    logThrowable(message, exception);
  }

  /**
   * Higher numbers mean more detail: with this.level at LEVEL_INFO (3), a call at LEVEL_WARN (2)
   * is written and one at LEVEL_DEBUG (4) is dropped. With LEVEL_NONE (Integer.MIN_VALUE), every
   * call above that minimum is dropped.
   */
  public final void logAtLevel(String message, int level) {
    if (this.level >= level)
      log(message);
  }

  /**
   * Puts the message line and the full stack trace into one string and passes it to log in a
   * single call, so each subclass writes it as one entry.
   */
  public final void logThrowable(String message, Throwable throwable) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    pw.println(message);
    throwable.printStackTrace(pw);
    log(sw.toString());
  }

  public final void logThrowableAtLevel(String message, Throwable throwable, int level) {
    if (this.level >= level)
      logThrowable(message, throwable);
  }

  // XOR-decodes a string with a five-value repeating key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: {
          mask = 90;
          break;
        }
        case 1: {
          mask = 45;
          break;
        }
        case 2: {
          mask = 127;
          break;
        }
        case 3: {
          mask = 113;
          break;
        }
        default: {
          mask = 120;
          break;
        }
      }

      chars[i] = (char) (chars[i] ^ mask);
    }

    return new String(chars);
  }
}
