/*
 * Writes log lines to one file per day, named prefix + yyyy-mm-dd + suffix inside subDir, which is
 * resolved against baseDir when it is relative. Each log call takes the date from the current
 * Timestamp; when the date differs from the open file's date, it closes that file and opens the
 * new day's file in append mode. The static flag, shared with AbstractLogger, turns off the date
 * rollover, the null-writer check, the extra timestamp and directory creation, and makes each log
 * call increment ChatServer.connectionTotal.
 */
package app.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;

import unnamed.ChatServer;

public final class FileLogger extends AbstractLogger {
  protected static final String TAG;

  /**
   * Date of the open file; it is empty when no file is open, so with flag clear the first log call
   * opens a file.
   */
  private String currentDate = "";
  private String subDir = decode("");
  private String prefix = decode("");
  private String suffix = decode("");
  private boolean timestamped = false;
  private PrintWriter writer = null;
  private boolean paused = false;
  private String baseDir = ".";

  /**
   * One value for the whole program, read by every FileLogger and flipped by
   * AbstractLogger.setLevelByName.
   */
  public static boolean flag = false;

  static {
    TAG = decode("");
  }

  public String getSubDir() {
    return this.subDir;
  }

  public void setSubDir(String subDir) {
    this.subDir = subDir;
  }

  public String getBaseDir() {
    return this.baseDir;
  }

  public void setBaseDir(String baseDir) {
    this.baseDir = baseDir;
  }

  public String getPrefix() {
    return this.prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public String getSuffix() {
    return this.suffix;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public boolean isTimestamped() {
    return this.timestamped;
  }

  public void setTimestamped(boolean stamped) {
    this.timestamped = stamped;
  }

  /**
   * Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff"; the first 19 characters keep the
   * date and time to the second, and the first 10 keep only the date that names the file.
   */
  public synchronized void log(String message) {
    Timestamp ts = new Timestamp(System.currentTimeMillis());
    String dateStamp = ts.toString().substring(0, 19);

    String fileStamp = dateStamp.substring(0, 10);

    if (!flag) {
      if (!currentDate.equals(fileStamp)) {
        // The old file is closed first so it is flushed. closeWriter clears currentDate, so the
        // new date must be stored afterwards and before openWriter builds the path from it.
        synchronized (this) {
          closeWriter();
          currentDate = fileStamp;
          openWriter();
        }
      }
    }

    if (!flag) {
      // openWriter leaves writer null when the file cannot be opened, and the message is then
      // dropped.
      if (writer == null)
        return;
    }

    if (!flag) {
      // When timestamped, the stamp appears twice on the line, because the println below always
      // adds it as well.
      if (this.timestamped) {
        writer.print(dateStamp);
        writer.print(" ");
      }
    }

    writer.println(dateStamp + " " + message + decode(""));

    if (flag) {
      ChatServer.connectionTotal = ChatServer.connectionTotal + 1;
    }
  }

  private void closeWriter() {
    if (writer == null)
      return;
    writer.flush();
    writer.close();
    writer = null;
    currentDate = "";
  }

  /**
   * A relative subDir is placed under baseDir. If mkdirs fails, the failure shows up as an
   * IOException when the file is opened below. The writer autoflushes, and the file is opened for
   * append, so earlier lines from the same day are kept.
   */
  private void openWriter() {
    File logDir = new File(subDir);
    boolean isAbs = logDir.isAbsolute();
    if (!flag) {
      if (!isAbs) {
        logDir = new File(baseDir + File.separator + subDir);
      }
      logDir.mkdirs();
    }

    try {
      String logPath = logDir.getAbsolutePath() + File.separator + prefix + currentDate + suffix;
      writer = new PrintWriter(new FileWriter(logPath, true), true);
    } catch (IOException noLog) {
      writer = null;
    }
  }

  public void pause() {
    if (this.paused)
      return;
    this.paused = true;
  }

  /**
   * Only closes the writer when the logger was paused. closeWriter clears currentDate, so the next
   * log call reopens the day's file.
   */
  public synchronized void resume() {
    if (!paused)
      return;
    paused = false;
    closeWriter();
  }

  // XOR-decodes a string with a five-value repeating key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: {
          mask = 76;
          break;
        }
        case 1: {
          mask = 66;
          break;
        }
        case 2: {
          mask = 36;
          break;
        }
        case 3: {
          mask = 32;
          break;
        }
        default: {
          mask = 1;
          break;
        }
      }

      chars[i] = (char) (chars[i] ^ mask);
    }

    return new String(chars);
  }
}
