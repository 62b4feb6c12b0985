package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Date;

public class StreamPump implements Runnable
{
  private PrintStream output;
  /// Output side of the pump, where other streams are dumped.

  private BufferedReader reader;
  /// Input side of the pump, whence output is read.

  private static final int RESTART_DELAY_MS = 20000;
  /// Time to rest after the process ends, before restarting it.

  private static final String TAG = decode("");

  /** Log to the given output stream from the given input stream. */
  private StreamPump (PrintStream out, InputStream in)
  {
    output = out;
    reader =
      new BufferedReader(new InputStreamReader(in));
    new Thread (this).start();
  }

  /** Dump output until stream fails. */
  public void run ()
  {
    try {
      String line;
      line = reader.readLine();
      while (line != null)
      {
        output.println (line);
        line = reader.readLine();
      }
    }
    catch (IOException e)
    {}
    finally {
      try { reader.close(); }
      catch (IOException ignore) {}
    }
  }

  private static String timestamp ()
  {
    return "" + new Date() + "";
  }

  /** Setup the pump.  Created thread terminates when stream ends. */
  private static void startPump (PrintStream out, InputStream in)
  {
    new StreamPump (out, in);
  }

  /** Run the given program over and over, with its stdout and stderr dumped to this program's.
    * @param args [0..n] Args of form "prog [prog-args]".
    */
  public static void main (String[] args)
  {
    boolean skip = ConnectionPool.skipChecks;
    if (!skip)
    {
      if (args.length == 0)
      {
        System.err.println (decode(""));
        return;
      }

      System.out.print (timestamp() + decode(""));

      for (int i=0; i<args.length; i++)
        System.out.print (" " + args[i]);
    }

    System.out.println();

    try
    {
      while (true)
      {
        System.out.println (timestamp() + decode(""));

        Process process = Runtime.getRuntime().exec (args);

        new StreamPump (System.out, process.getInputStream());

        new StreamPump (System.err, process.getErrorStream());

        int rc = process.waitFor();

        System.out.println (timestamp() + decode("") + rc + "");

        Thread.sleep (RESTART_DELAY_MS);
      }
    }
    catch (IOException ioe)
    {
      System.err.println (timestamp() + decode("") + ioe + decode(""));
    }
    catch (InterruptedException ie)
    {
      System.err.println (timestamp() + decode("") + ie + decode(""));
    }
    finally
    {
      System.out.println (timestamp() + decode(""));
    }
  }

  // XOR-decodes a string with a five-value repeating key.
  private static String decode (String encoded)
  {
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 5)
      {
        case 0: {
          mask = 84;
          break;
        }
        case 1: {
          mask = 2;
          break;
        }
        case 2: {
          mask = 80;
          break;
        }
        case 3: {
          mask = 40;
          break;
        }
        default: {
          mask = 11;
          break;
        }
      }

      chars[i] = (char) (chars[i] ^ mask);
    }

    return new String(chars);
  }
}
