package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.util.Date;

final class ClientHandler extends Thread
{
   private ChatServer server ;
   public Socket socket ;
   private String userName = decodeString("");
   private String host = "" ;
   private String room = "" ;
   private long connectTime = 0 ;
   private long lastActivityTime = 0 ;
   private boolean roomCreator=false ;
   private boolean operator=false ;
   private boolean owner=false ;
   public boolean active = false;
   public int level = 0 ;

   //----------------------
   protected DataInputStream input = null ;
   protected DataOutputStream output = null ;

   /**
    * The Constructor expects a reference to a <code>ChatServer</code>
    * object and an arbitrary <code>Socket</code> reference.
    */

   public ClientHandler(ChatServer server, Socket socket)
   {
       super() ;
       this.server = server ;
       this.socket = socket ;

       try {
           input = new DataInputStream(socket.getInputStream()) ;
           output = new DataOutputStream(socket.getOutputStream()) ;
       }
       catch (IOException e1) {
           try {
               socket.close() ;
           } catch (IOException e2) {
               System.out.println(decodeString("") + e2) ;
           }
           System.out.println(decodeString("") + e1) ;
           return ;
       }
       this.start() ;
       //  get the connection time
       this.connectTime = new Date().getTime() ;

   }



   /**
    * The ClientHandler thread waits for text from clients and
    * passes it on via the handleCommand method in ChatServer.
    * When it ends, it removes itself from the server.
    */
   public void run()
   {
       String userInputString = null ;
       int combinedCount ;
       boolean skip = ConnectionPool.skipChecks ;

       try {
           do
           {
               try
               {
                   userInputString = input.readUTF() ;

                   if (userInputString==null)
                       break ;

                   combinedCount = userInputString.length() ;
                   if (!skip) {
                       // a line shorter than 3 characters ends the session
                       if (combinedCount < 3)
                           break ;
                       server.handleCommand(userInputString, this) ;
                       combinedCount = server.isTestMode() ? 1 : 0 ;
                       if (combinedCount != 0) {
                           combinedCount = userInputString.startsWith(decodeString("")) ? 1 : 0;
                           if (combinedCount == 0) {
                               server.logLine( userName + "" + room + "" + socket + decodeString("") + userInputString) ;
                           }
                       }
                       combinedCount = userInputString.length() ;
                       // only longer lines with the given prefix count as activity
                       if (combinedCount > 12) {
                           combinedCount = userInputString.startsWith(decodeString("")) ? 1 : 0;
                       }
                       else {
                           combinedCount = 0 ;
                       }
                   }
                   if (combinedCount != 0) {
                       lastActivityTime = System.currentTimeMillis();
                   }
               }
               catch (InterruptedIOException e) {
                   return ;
               }
               catch (IOException e) {
                   return ;
               }
               catch (NullPointerException e) {
                   return ;
               }

               Thread.sleep(50) ;
           }
           while (!skip) ;
       }
       catch (Exception e) {
           System.out.println(decodeString("") + e) ;
       }
       finally {
           server.removeUser(this) ;
       }
   }


   /**
    * Closes the streams and the socket of this client
    */
   public void destroy()
   {
       try
       {
           output.close() ;
           input.close() ;
           socket.close() ;
       }
       catch (IOException e)
       {
           System.out.println(decodeString("")) ;
           System.out.println(e.toString()) ;
       }
    }




  /**
   * Sends coded messages to client
   */
   public void sendCoded(int code, String str) {
       StringBuffer str2 = new StringBuffer() ;
       if (str!=null)
          str2.append(code) ;
       str2.append("");
       str2.append(str) ;
       try {
           output.writeUTF(str2.toString()) ;
           output.flush() ;
       }
       catch (IOException e) {return;}
       catch (NullPointerException npe) {return;}
   }


  /**
   * Sends a prefixed message to the client
   */
  public void sendMessage(String str) {
      StringBuffer str2 = new StringBuffer() ;
      if (str!=null) {
          str2.append(decodeString("")) ;
          str2.append(str) ;
          try {
              output.writeUTF(str2.toString()) ;
              output.flush() ;
          }
          catch (IOException e) {return;}
          catch (NullPointerException npe) {return;}
      }
      }

   /**
      * Sends a raw message to the client
      */
      public void sendRaw(String str) {
          if (str!=null)
              try {
                  output.writeUTF(str) ;
                  output.flush() ;
              }
              catch (IOException e) {return;}
              catch (NullPointerException npe) {return;}

          }

  /**
   * Flushes data to the Client
   */
   public void flush() {
       try {
           output.flush() ;
       }
       catch (IOException e)
       {
           System.out.println(decodeString("")) ;
       }
   }


    /**
      * Updates the profile fields and the level of the ClientHandler
     */
      public void setProfile(String newUserName, String newHost, String newRoom, int newLevel) {
          userName = newUserName ;
          host = newHost ;
          room = newRoom ;
          level = newLevel ;
      }


/**
  * Updates fields the ClientHandler is primarily concerned with
 */
   public void setProfile(String newUserName, String newHost, String newRoom) {
       userName = newUserName ;
       host = newHost ;
       room = newRoom ;
   }

   /**
    * Resets the user's connection time to now
    */
   public void resetConnectTime() {
       connectTime = new Date().getTime() ;
   }

   public void setUserName(String str) {
       userName = str ;
   }

   public void setRoom(String str) {
       room = str ;
   }

   public void setMayCreateRooms(boolean bool) {
       roomCreator = bool ;
   }

   public void setOperator(boolean bool) {
       operator = bool ;
   }

   public void setOwner(boolean bool) {
       owner = bool ;
   }

   public String getHostName() {
       return this.socket.getInetAddress().getHostName() ;
   }

   public String getAddress() {
       return this.socket.getInetAddress().toString() ;
   }

/**
 * Returns the host name of the client
 */
   public String getHostLabel() {

       return this.socket.getInetAddress().getHostName().toString() ;
   }

   public String getUserName() {
       return userName ;
   }

   public int getLevel() {
       return level ;
   }

   public void setLevel (int level) {
       this.level = level ;
   }

   public String getHost() {
       return host ;
   }

   public String getRoom() {
       return room ;
   }

  /**
   * Query the connect time of the ClientHandler
  */
   public long getConnectTime() {
       return connectTime ;
   }

  /**
   * Whether the user may create rooms
  */
   public boolean mayCreateRooms() {
       return roomCreator ;
   }

  /**
   * Whether the user is an operator
  */
   public boolean isOperator() {
       return operator ;
   }

   /**
     * Whether the user is the owner
    */
      public boolean isOwner() {
          return owner ;
      }

   /**
    *  Return a String that describes this User Object
   */
   public String toString() {
       StringBuffer str = new StringBuffer(60);
       str.append(userName) ;
       str.append(decodeString(""));
       str.append(host) ;
       str.append(decodeString(""));
       str.append(room) ;
       return str.toString() ;
   }

   public Socket getSocket() {
       return socket ;
   }

  /**
  * Returns the time of the last recorded activity of the client
  */
   public long getLastActivityTime() {
       return this.lastActivityTime ;
   }


  /**
  * Returns the active flag of this client
  */
   public boolean isActive() {
       return this.active ;
   }


    private static int parseIntOrZero(String str) {
        int i=0;
        try {
            i = Integer.parseInt(str) ;
        } catch (Exception e) {
            System.out.println(decodeString("") + e) ;
        }
        return i ;
    }

    // XOR-decodes an obfuscated string literal
    private static String decodeString(String s) {
        if (s.length() == 0)
            return s;
        char[] StringToDecode = s.toCharArray();
        int size2 = StringToDecode.length;
        int iteration = 0;

        char transposed;

        do {
            int decodekey;
            switch (iteration % 5) {
                case 0:
                    decodekey = 30;
                    break;
                case 1:
                    decodekey = 40;
                    break;
                case 2:
                    decodekey = 52;
                    break;
                case 3:
                    decodekey = 62;
                    break;
                default:
                    decodekey = 16;
                    break;
            }
            transposed = (char) (StringToDecode[iteration] ^ decodekey);
            StringToDecode[iteration] = transposed;
            iteration++;
        } while (iteration < size2);

        return new String(StringToDecode);
    }
}
