package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * RotatingLogger buffers log lines and writes them to a file, rolling over
 * to a new file once the current one grows past 10000000 bytes.
 */
public class RotatingLogger extends Thread {

    private File currentFile;
    private File rollFile;
    static boolean debug;
    private boolean ready;
    private Vector buffer;
    public String path = decodeString( "" );
    public java.io.PrintWriter writer;
    int lineCount;
    int fileIndex, ticks;
    String [] entries;

	private SimpleDateFormat dateFormat = new SimpleDateFormat( decodeString( "" ) );

    @Override
	public synchronized void run() {
        fileIndex = 0;
        ticks = 0;
        while( true )
        {
            try
            {
                wait( 200 );
                ticks++;
            }
            catch( Exception e )
            {
	            System.out.println(decodeString("") + e);
            }

            try
            {
                // currentFile is the currently opened file, rollFile the
                // file to switch to on a roll over.

                if ( currentFile.exists() )
                {
                    long length = currentFile.length();

                    if( length > 10000000 )
                    {
                        ++fileIndex;
                        rollFile = new File( path + fileIndex );
                        writer.close();
                        currentFile = rollFile;
                        writer = new PrintWriter( new FileWriter( currentFile ) );
                        writer.println( decodeString( "" ) );
                    }
                    else
                    {
                        try
                        {
                            int buffSize = buffer.size();

                            for( int buffInt = 0; buffInt < buffSize; buffInt++ )
                            {
                                writer.println(
                                    (String)buffer.elementAt( 0 ) );
                                buffer.removeElementAt( 0 );
                                writer.flush();
                            }
                        }
                        catch( Exception e )
                        {

                        }
                    }
                }
                else
                {
                    if( writer != null )
                        writer.close();
                    writer = new PrintWriter( new FileWriter( currentFile ) );
                    writer.println( decodeString( "" ) );
                    writer.flush();
                }
            }
            catch ( Exception ex )
            {
                System.out.println( decodeString( "" ) + ex.toString() );
            }
        }
     }

    /**
     * Prints a log line to <code>System.out</code>.
     * @param s <code>String</code> to print.
     */
    static void debugLog( final String s )
    {
        if( debug )
        {
            System.out.println( decodeString("") + s );
        }
    }

    /**
     * Creates and opens the log file
     * @param logPath Path to the log file.
     */
    public RotatingLogger( final String logPath )
    {
        System.out.println( decodeString( "" ) );
        ready = false;

        if( "".equals( logPath ) )
            path = decodeString( "" );
        else
            path = logPath;

        Date date = new Date();
        path += "" + dateFormat.format( date ) + decodeString( "" );

        currentFile = new File( path );
        buffer = new Vector( 150, 50 );

        try
        {
            writer = new PrintWriter( new FileWriter( currentFile ) );
            writer.println( decodeString( "" ) );
            append2( decodeString( "" ) + (new Date()) );
        }
        catch( IOException e )
        {
            System.out.println(decodeString("") + e );
        }

        start();

     }

     /**
      * Appends a log message to the log buffer, dropping the oldest message
      * once 100 are buffered.
      * @param message <code>String</code> of text to log
      */
     public void append2( final String message )
     {
         if( message == null )
             return;

         if( buffer.size() < 100 )
             buffer.addElement( message );
         else
         {
             buffer.removeElementAt( 0 );
             buffer.addElement( message );
         }
     }

    /**
     * Decodes an obfuscated string constant by XORing each character with a
     * repeating five-value key.
     * @param str The encoded string.
     * @return The decoded string.
     */
	private static String decodeString( String str )
	{
		if( str.length() == 0 )
			return str;
		int strLen, i;

		char [] c = str.toCharArray();

		strLen = c.length;
		i = 0;

		do
		{
			c[i] = (char)(c[i] ^ (char)
					  ((i % 5) == 0 ? 33 :
					   ((i % 5) == 1 ? 52 :
					   ((i % 5) == 2 ? 99 : ((i % 5) == 3 ? 108 : 53)))));
			i++;
		}
		while( i < strLen );

		return new String( c );
	}
}
