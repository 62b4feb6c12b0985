/*
 * Contract for every logger: numbered levels, where a higher number means more detail and NONE is
 * the minimum int, plus plain, level-filtered and throwable-logging calls.
 */
package app.logging;

public interface Logger {

  static final int LEVEL_NONE = Integer.MIN_VALUE;
  static final int LEVEL_ERROR = 1;
  static final int LEVEL_WARN = 2;
  static final int LEVEL_INFO = 3;
  static final int LEVEL_DEBUG = 4;

  public String getName();

  public int getLevel();

  public void setLevel(int level);

  public void log(String message);

  public void logException(Exception exception, String message);

  public void logThrowable(String message, Throwable throwable);

  public void logAtLevel(String message, int level);

  public void logThrowableAtLevel(String message, Throwable throwable, int level);
}
