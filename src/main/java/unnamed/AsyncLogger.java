package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * <code>AsyncLogger</code> is a simple class that writes timestamped lines to
 * an output destination asynchronously. An internal queue is polled for log-
 * messages every half second and the output is flushed after each pass.
 */
public class  AsyncLogger
extends Thread
{

    private PrintWriter writer;

    private boolean enabled;

    private Vector queue;

    private boolean running;

    private SimpleDateFormat dateFormat;

    private java.io.FileWriter fileWriter;

    private String prefix;

    /**
     * Creates a stream to which to write to.
     * @param pathName Path name of file to which to write.
     * @param appendFlag If set, this stream appends to the file. Otherwise a
     *   new file is created.
     * @throws IOException IO failure occurred while opening the log file.
     */
    public AsyncLogger( final String pathName, final boolean appendFlag )
        throws IOException
    {
        this( new PrintWriter( new java.io.FileWriter( pathName, appendFlag ) ) );
    }

    /**
     * Creates a stream to which to write to.
     * @param pathName Path name of file to which to write.
     * @throws IOException IO failure occurred while opening the log file.
     */
    public AsyncLogger( final String pathName )
        throws IOException
    {
        this( pathName, false );
    }

    /**
     * Creates a stream to which to write to.
     * @param writer Stream to which to write logs.
     */
    public AsyncLogger( final PrintWriter writer )
    {
        this.enabled = true;
        this.queue = new Vector();
        this.running = true;
        this.dateFormat = new java.text.SimpleDateFormat( decodeString( "" ) );
        this.prefix = "";

        this.writer = writer;
        this.start();
    }

    /**
     * Constructs asynchronously writing {@link AsyncLogger} that writes to a
     * specified {@link java.io.PrintStream}.
     * @param out The stream to write the log to.
     */
    public AsyncLogger( final java.io.PrintStream out )
    {
        this.enabled = true;
        this.queue = new Vector();
        this.running = true;
        this.dateFormat = new java.text.SimpleDateFormat( decodeString( "" ) );
        this.prefix = "";

        this.writer = new PrintWriter( out );
        (new Thread( this )).start();
    }

    @Override
	public void run()
    {
        setPriority( MIN_PRIORITY );

        while( running || queue.size() > 0 )
        {
            int queueSize = queue.size();

            for( int i = 0; i < queueSize; ++i )
            {
                Object obj = queue.elementAt( 0 );

                queue.removeElementAt( 0 );

                if( obj instanceof Exception )
                    writeException( (Exception)obj );
                else
                    writeLine( (String)obj );
            }

            writer.flush();

            try
            {
                Thread.sleep( 500 );
            }
            catch( InterruptedException e )
            {
                return;
            }
        }

        if( writer != null )
            writer.close();

        writer = null;

    }

    public void log( final String line ) {
        if( enabled ) {
            queue.addElement( line );
        }
	}

    public void log( final Exception e )
    {
        if( enabled )
            queue.addElement( e );
    }

	private void writeLine( final String line ) {
		writer.println( dateFormat.format( new Date() ) + " " + line );
	}

	private void writeException( final Exception e ) {
		writer.print( dateFormat.format( new Date() ) + " " );
		e.printStackTrace( writer );
	}

    /**
     * Sets whether this {@link AsyncLogger} is enabled. While an {@link
     * AsyncLogger} is disabled, no new messages are queued.
     * @param enabled If true the {@link AsyncLogger} is enabled.
     */
    public void setEnabled( final boolean enabled )
    {
        if ( enabled ) System.err.println( decodeString( "" ) );
        else           System.err.println( decodeString( "" ) );

        this.enabled = enabled;
    }

    /**
     * Disables this {@link AsyncLogger} and ends its writer thread, which
     * closes the output.
     */
    public void shutdown() {
        enabled = false;
        running = false;
    }

    /**
     * Shuts the logger down when the object is finalized.
     */
    @Override
	public void finalize() throws Throwable {
        shutdown();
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
    					  ((i % 5) == 0 ? 32 :
    					   ((i % 5) == 1 ? 118 :
    					   ((i % 5) == 2 ? 1 : ((i % 5) == 3 ? 27 : 41)))));
    		i++;
    	}
    	while( i < strLen );

    	return new String( c );

    }

}
