/*
 * Runs a low-priority thread that, every client.interval milliseconds, asks the server for each
 * part of the session that the Client has not yet flagged as received. Once every part has
 * arrived, it sends a periodic keep-alive instead. It reads and writes the Client's flags and
 * interval directly, so those fields are shared with whatever thread updates them.
 */
import java.util.Date;

class ConnectionMonitor extends Thread {
  private Client client;
  private Thread worker;
  private int attempts;
  
  public ConnectionMonitor(Client client) {
    this.client= client;
    attempts= 0;

    start();
  }
  public synchronized void run() {
  	setPriority(MIN_PRIORITY);
  	while(true) {
	  try {
       	  // Sleeps by waiting on this object; because run holds the lock, a notify on this object
       	  // wakes it early.
       	  wait(client.interval);
       	}catch (InterruptedException e) {
	 	System.out.println(decodeString("").concat(String.valueOf(e.toString())));
  	  }

  	  if(!client.secured) {
  	    // request every part of the session that has not arrived yet
  	    if(!client.joined) {
  	      client.printLine(decodeString(""));
  	      client.sendMessage(100, new StringBuffer(String.valueOf(client.nickname))
  	          .append("").append(client.password)
  	          .append("").append(client.roomName)
  	          .append("").append(client.userLimit)
  	          .append("").append(client.extraInfo)
  	          .append("").append(client.sessionType)
  	          .append("").append(Client.serverTitle).toString());
  	    }
  	    if(client.joined && !client.motdShown) {
  	      client.printLine(decodeString(""));
  	      client.sendMessage(380, decodeString(""));
  	    }
  	    if(client.joined && !client.namesReceived) {
  	      client.printLine(decodeString(""));
  	      client.sendMessage(200, client.roomName);
  	    }
  	    if(client.joined && !client.nickListReceived) {
  	      client.printLine(decodeString(""));
  	      client.sendMessage(300, "");
  	    }
  	    if(client.joined && !client.started) {
  	      client.printLine(decodeString(""));
  	      client.sendMessage(170, decodeString(""));
  	    }
  	    // When every flag is set, the session counts as secured and the wait grows to 30000 ms.
  	    if(client.joined && client.namesReceived && client.nickListReceived && client.motdShown && client.started) {
  	      client.secured= true;
  	      client.interval= 30000;
  	    }
  	    // Attempts only grow while unsecured, so after securing, only a lost connection stops the
  	    // loop.
  	    this.attempts++;
  	  } else {
  	    client.printLine(decodeString("").concat(String.valueOf(new Date())));
  	    client.sendMessage(160, decodeString(""));
  	  }

  	  // stop this monitor once disconnected or after too many attempts
  	  if(!client.connected || attempts >= 5)
  	    return;
  	}
  }
/**
 * Stops this monitor thread itself.
 */
public void stopWorker() {
    stop();
    worker = null;
  }  

  protected void finalize() {
    stopWorker();    
  }
/**
 * Same position-keyed XOR scheme as the other classes, with its own five constants.
 */
private static String decodeString(String s) {
      char[] c = s.toCharArray();
      for(int i = 0; i < c.length; i++) {
	      int x = c[i];
	   switch((i % 5))
	   {
	     case 0:
		x ^= 0x0004;
	        break;
	     case 1:
	        x ^= 0x0011;
		break;
	     case 2:
		x ^= 0x0054;
		break;
	     case 3:
		x ^= 0x002c;
		break;
	     default:
		x ^= 0x0054;
		break;
	   }
       c[i] = (char) x;
      }
      return new String(c);
}
}
