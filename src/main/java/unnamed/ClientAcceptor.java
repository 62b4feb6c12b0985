package unnamed;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * <code>ClientAcceptor</code> Thread that waits for incoming
 * client connections.
 */
final class ClientAcceptor
    extends Thread
{
    protected ServerSocket serverSocket;

    private ChatServer server;

    protected Socket clientSocket = null;

    /**
     * Creates a new <code>ClientAcceptor</code> instance and starts it.
     *
     * @param server Server that receives accepted clients.
     * @param serverPort Port to listen on.
     */
    public ClientAcceptor( final ChatServer server, int serverPort )
    {
        serverSocket = null;
        this.server = server;

        try
        {
            serverSocket = new ServerSocket( serverPort );
        }
        catch( IOException e )
        {
            ChatServer.fatal( e, decodeString( "" ) );

            return;
        }

        server.logLine( decodeString( "" ) + serverPort );
        start();
    }

    /**
     * Main loop for accept thread.
     */
    @Override
	public void run()
    {
        try
        {
            for( ; ; )
            {
                clientSocket = serverSocket.accept();

				Object ban = server.expiringBans.get(clientSocket.getInetAddress().getHostAddress());

				// Hosts found in either table are dropped; all others are
				// handed to the server.
				if(ban == null) {
					ban = server.fileBans.get(clientSocket.getInetAddress().getHostAddress());

					if(ban == null) {
						server.acceptClient( clientSocket );
						continue;
					}

					System.out.println(decodeString("") + clientSocket.getInetAddress().getHostName());
				} else System.out.println(decodeString("") + clientSocket.getInetAddress().getHostName());

				server.logLine(decodeString("")+clientSocket.getInetAddress().getHostName());

                try { clientSocket.close(); } catch(Exception c) { server.logLine(decodeString("") ); }

				clientSocket = null;
            }
        }
        catch( IOException e )
        {
            System.out.println( decodeString( "" ) + e );
            System.exit( -1 );
        }
    }


	/**
	 * Decodes an obfuscated string constant by XORing each character with a
	 * repeating five-value key.
	 * @param q The encoded string.
	 * @return The decoded string.
	*/
	private static String decodeString(String q) {
		if (q.length() == 0)
			return q;
		int strLen, i;

		char [] c = q.toCharArray();

		strLen = c.length;
		i = 0;

		do
		{
			c[i] = (char)(c[i] ^ (char)
					  ((i % 5) == 0 ? 26 :
					   ((i % 5) == 1 ? 62 :
					   ((i % 5) == 2 ? 9 : ((i % 5) == 3 ? 21 : 29)))));
			i++;
		}
		while( i < strLen );

	return new String( c );

	}
}
