/*
 * Reads UTF strings from the server stream on its own thread and hands each one to
 * client.handleServerLine until the client reports it is no longer connected.
 */
import java.io.DataInputStream;
import java.io.IOException;

class MessageReader extends Thread {
	Client client;
	DataInputStream input= null;
	

	public MessageReader(Client client, DataInputStream in) {
		this.client = client;
		input= in;
		start();
	}
	public void run() {
		String inputLine;
		while (true) {
                      try {
		         inputLine= input.readUTF();
  		         if(inputLine != null)
				client.handleServerLine(inputLine);
                      }
		      catch(IOException e) {
                          client.disconnect(decodeString(""));
                      }
			if(!client.connected)
				break;
		}
	}

/**
 * Position-keyed XOR with five constants, as in the other classes.
 */
private static String decodeString(String s) {
      char[] c = s.toCharArray();
      for(int i = 0; i < c.length; i++) {
	      int x = c[i];
	   switch((i % 5))
	   {
	     case 0:
		x ^= 0x0056;
	        break;
	     case 1:
	        x ^= 0x0032;
		break;
	     case 2:
		x ^= 0x0070;
		break;
	     case 3:
		x ^= 0x0048;
		break;
	     default:
		x ^= 0x0075;
		break;
	   }
       c[i] = (char) x;
      }
      return new String(c);
}
}
