package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConnectionPool implements Runnable  {
    // instance variables
    private Thread keeperThread ;
    private Connection[] connections ;
    private int[] states ;
    private long[] lastUsed ;
    private long[] createdAt ;
    private String[] connectionKeys ;

    // constructor arguments:
    private String driverClass ;
    private String url ;
    private String user ;
    private String password ;
    private String logPath ;

    private int size ;
    private int lastIndex ;
    private int spareCount ;
    private int maxSize ;
    private int idleTimeout ;       // in milliseconds

    private boolean running = true ;

    // connection pool log
    private PrintWriter log ;
    private SQLWarning warnings ;

    // Datestamp written to the marker file next to the log -> checked by the keeper thread to stop this pool
    private String dateStamp ;

    // Test switch that skips the normal checks and connection attempts
    public static boolean skipChecks = false;

    /**
     * Creates a ConnectionPool object.
     * Starts up a pool of pre-made connections at a certain size, and can grow to a max size if needed
     *
     * @param driverClass a String containing the full pathname of the driver class
     * @param url the JDBC url of the database
     * @param user a user's login
     * @param password the user's SQL password
     * @param size the desired size of the connection pool (the initial size of the pool)
     * @param maxSize the maximum size of the connection pool
     * @param logPath the complete pathname of a file to hold a connection pool error log
     * @param idleTimeout the number of days a connection may live before the keeper thread replaces it
     *
     * @exception IOException an error occurred
    */
    public ConnectionPool(String driverClass,
                          String url,
                          String user,
                          String password,
                          int size,
                          int maxSize,
                          String logPath,
                          double idleTimeout) throws IOException {
        boolean continueOn = skipChecks;
        connections = new Connection[maxSize] ;
        states = new int[maxSize] ;
        lastUsed = new long[maxSize] ;
        createdAt = new long[maxSize] ;
        connectionKeys = new String[maxSize] ;
        this.size = size ;
        this.maxSize = maxSize ;
        this.driverClass = driverClass ;
        this.url = url ;
        this.user = user ;
        this.password = password ;
        this.logPath = logPath ;
        this.idleTimeout = (int) (idleTimeout * 8.64E07) ;

        if (!continueOn) {
            // set minimum for idleTimeout of half a minute
            if (this.idleTimeout < 30000)
               this.idleTimeout = 30000 ;
        }

        try {
            // Open log file
            log = new PrintWriter(new FileOutputStream(logPath),true) ;
        } catch (IOException e) {
            // fall back to a log file named after the current time
            try {
                log = new PrintWriter(new FileOutputStream(decodeString("") + System.currentTimeMillis() + decodeString("")),true) ;
            } catch (IOException e2) {
                throw new IOException(decodeString("")) ;
            }
        }

        // Grab the current datestamp and write it to the marker file next to the log,
        // so a newer pool using the same log path makes this one stop
        SimpleDateFormat formatter = new SimpleDateFormat(decodeString(""));
        // get current date time with Date()
        java.util.Date date = new Date();
        dateStamp=formatter.format(date);
        BufferedWriter brCD = new BufferedWriter(new FileWriter(logPath + decodeString("")));
        brCD.write(dateStamp);
        brCD.close();

        // Write info to the logfile (for documentation)
        log.println(decodeString("") + driverClass) ;
        log.println(decodeString("") + url) ;
        log.println(decodeString("") + user) ;
        log.println(decodeString("") + logPath) ;
        log.println(decodeString("") + size) ;
        log.println(decodeString("") + maxSize) ;
        log.println(decodeString("") + idleTimeout + decodeString("")) ;
        log.println(decodeString("")) ;

        // Could not connect? Keep trying with a while loop before finally throwing the connection error exception
        try {
            int tries = 1;
            int max_tries = 20;
            boolean success = false;
            while ((!success) && (tries < max_tries) && (!continueOn)) {
                try {
                    for (int i=0; i<this.size; i++) {
                        openConnection(i) ;
                        if (continueOn) {
                            break;
                        }
                        if (continueOn) {
                            ChatServer.connectionTotal++;
                            break;
                        }
                    }
                    success = true;
                }
                catch (SQLException e) {
                    for (int i=0; i<this.size; i++) {
                        try {
                            if (connections[i] != null)
                                connections[i].close() ;
                        } catch (SQLException e3) {}
                    }
                    log.println(decodeString("") + tries + decodeString("") + max_tries + decodeString(""));
                    log.println(decodeString("") + e) ;
                    log.println(decodeString("")) ;
                    try {
                        Thread.sleep(15000) ;
                    } catch (InterruptedException ie) {}
                    tries++;
                }
            }


            if (!success) {
                log.println(decodeString("")) ;
                log.close() ;
                throw new IOException() ;
            }
        } catch (Exception e) {
            throw new IOException(e) ;
        }

        keeperThread = new Thread(this) ;
        keeperThread.start() ;


    }



    /**
      * Keeper thread of the ConnectionPool: stops the pool when the marker file changes,
      * logs connection warnings and replaces old or closed connections
 */
   public void run()  {
        Statement s = null ;
        boolean running = true;

        while (running) {
                try {
                  BufferedReader readCD = new BufferedReader(new FileReader(logPath + decodeString("")));
                  if (!(dateStamp.equals(readCD.readLine()))) {
                    // stop what we're doing
                    readCD.close();
                    log.close();
                    for (int i=0; i<size; i++) {
                      try {
                        connections[i].close();
                      } catch (SQLException e) {}
                    }
                    return;
                  }
                  readCD.close();
                } catch (IOException e) {
                  log.println(decodeString("") + logPath + decodeString(""));
                }

            for (int i=0; i<size; i++) {
                try {
                  // set ConnectionPool.warnings private variable to the SQLWarning chain from Connection object[i]
                  // which is connection instance i from the ConnectionPool
                    warnings = connections[i].getWarnings() ;
                    if (warnings != null) {
                        log.println(decodeString("") + i + " " + warnings) ;
                        connections[i].clearWarnings() ;  // cleanup
                    }
                }
                catch (SQLException e) {
                    log.println(decodeString("") + e) ;
                }
            }


            for (int i=0; i<size; i++) {
                // Replace connections that are too old or closed
                long idleMillis = System.currentTimeMillis() - createdAt[i] ;
                synchronized(states) { // the same synch. lock is in the method for getConnection
                    if (states[i]>0)
                        continue ;
                    states[i] = 2 ; // keeperThread
                }

                try {
                    // connections older than idleTimeout get replaced
                    if (idleMillis > idleTimeout)
                        throw new SQLException() ;
                    s = connections[i].createStatement() ;

                    states[i] = 0 ;
                    if (connections[i].isClosed())
                        throw new SQLException() ;
                }
                catch (SQLException e1) {
                    try {

                        log.println(new Date().toString() + decodeString("") + i + "") ;
                        connections[i].close() ;
                        openConnection(i) ;
                    }
                    catch (SQLException e2) {
                        log.println(decodeString("") + e2) ;
                        states[i] = 0 ;
                    }
                }
                finally {
                    try {
                        if (s!=null)
                            s.close() ;
                    } catch (SQLException e) {}
                }
            }

        try {
            Thread.sleep(20000) ;
        } catch (InterruptedException ie) {
            break ;
        }
    }
    }



    /**
       * Locates and returns a free Connection instance
      *
      * @return an available connection for the user
*/

    public Connection getConnection() {
        int tries ;
        int tries2 ;
        boolean found ;
        Connection connection = null ;

        if (!running)
            log.println(decodeString("")) ;

        else {
            found = false ;

            for (int ctr3=1; ctr3<=10 && !found; ctr3++) {
                try {
                    tries = 0 ;
                    tries2 = lastIndex + 1 ;
                    if (tries2 >= size)
                        tries2 = 0 ;
                    do {
                        synchronized(states) { // this sync is in the same lock as run method of ConnectionPool
                            // state[]:  0 = available, 1 = in use, 2 = being checked by keeperThread
                            // if next connection in array is NOT in use and
                            // the connection hasn't been closed, go ahead and use that one,
                            // OTHERWISE move on to the next one
                            if ((states[tries2]>0) || (connections[tries2].isClosed())) {
                                tries++ ;
                                tries2++ ;
                                if (tries2 >= size)
                                   tries2 = 0 ;
                            }
                            else {
                                connection = connections[tries2] ;
                                // take that guy
                                states[tries2] = 1 ;
                                lastUsed[tries2] = System.currentTimeMillis() ;
                                lastIndex = tries2 ;
                                found = true ;
                             }
                        }
                    } while (found==false && tries<size)  ;
                }
                catch (SQLException e) {
                }
                if (found)
                    break ;

                // no free connection: grow the pool if allowed
                synchronized(this) {
                    if (size < maxSize) {
                        try {
                            openConnection(size) ;
                            size++ ;
                        }
                        catch (SQLException e2) {
                            log.println(decodeString("") + e2) ;
                        }
                    }
                }


                try {
                   Thread.sleep(2000) ;
                } catch (InterruptedException ie) {}
                log.println(decodeString("") + ctr3) ;
            }
        }
        log.println(decodeString("") + String.valueOf(connection)) ;

        return connection ;
    }



    /**
      * Finds the index of the ConnectionPool Connection object
      * associated with the supplied Connection Object
      *
      * @param conn a reference to a Connection instance
      * @return the index location of the Connection object in ConnectionPool
    */

    public int indexOf(Connection conn) {
        int n = -1 ;
        String key ;
        try {
           key = conn.toString() ;
        }
        catch (NullPointerException e) {
            key = decodeString("") ;
        }

        for (int i=0; i<size; i++) {
            if (connectionKeys[i].equals(key)) {
                n=i;
                break;
            }
        }
        return n ;
    }


/**
     * The connection object is returned to the pool
     *
     * @param conn a reference to a Connection instance
*/
    public String releaseConnection(Connection conn) {
        int i = indexOf(conn) ;
        String key = "" ;
        if (i>=0) {
            synchronized(states) {
                states[i] = 0 ;
            }
            key = decodeString("") + conn.toString();
            log.println(decodeString("") + key) ;
        }
        else
            log.println(decodeString("")) ;
        return key ;
    }



/**
     *
     * @param conn a reference to a Connection instance
     * @return the number of milliseconds since the instance was handed out
*/
    public long getIdleMillis(Connection conn) {
        int i = indexOf(conn) ;
        return System.currentTimeMillis() - lastUsed[i] ;
    }


/**
     * Readies a connection handed out by getConnection for a new statement:
     * clears the warnings its previous user left on it
     *
     * @param conn a reference to a Connection instance
     * @exception SQLException the connection could not be readied
*/
    public void prepareConnection(Connection conn) throws SQLException {
        conn.clearWarnings() ;
    }


/**
     * Opens connection i and records it in the pool
     *
     * @exception SQLException the connection could not be opened
     */

	private void openConnection(int i) throws SQLException {
        Date d = new Date() ;
        try {
             Class.forName(driverClass) ;
            connections[i] = DriverManager.getConnection(url, user, password) ;
            states[i] = 0 ;
            connectionKeys[i] = connections[i].toString() ;
            lastUsed[i]         = 0 ;
            createdAt[i]    = d.getTime() ;
        }
        catch (ClassNotFoundException e) {
            System.out.println(decodeString("") + e) ;
        }
        log.println(d.toString() + decodeString("") + i + " " + connections[i].toString() + "") ;
    }



/**
     * Shuts down the connection pool by (1) stopping the keeperThread,
     * (2) waiting until no connection is busy or the timeout has passed, and then
     * (3) closing all connections
     *
     * @param timeout the maximum number of milliseconds to wait to reap a connection
     * @exception SQLException a timeout failure occurred
*/
    public void shutdown(int timeout) throws SQLException {
        running = false ;
// Stop run method of the keeperThread
        keeperThread.interrupt() ;
        try {
            keeperThread.join(timeout) ;
        } catch (InterruptedException ie) {}
        long now = System.currentTimeMillis() ;
        int outstanding ;
        while ((outstanding = countBusy()) > 0 &&
        (System.currentTimeMillis() - now <= timeout)) {
            try {
                Thread.sleep(500) ;
            } catch (InterruptedException ie) {}
        }
        for (int i=0; i<size; i++) {
            try {
                connections[i].close() ;
            }
            catch (SQLException e) {
                log.println(decodeString("")) ;
            }
        }
        if (outstanding>0) {
            String s ;
            s = decodeString("") + outstanding + decodeString("") + timeout + decodeString("") ;
            log.println(s) ;
            log.close() ;
            throw new SQLException(s) ;
        }
        log.close() ;
    }

/**
     * Shuts down the connection pool, waiting up to 10 seconds and ignoring a timeout failure
 */
    public void shutdown() {
        try {
             shutdown(10000);
        }
        catch(SQLException e) {};
    }


/**
     * A "busy connection" is one handed out by getConnection or being
     * checked by the keeperThread.
     * Gets the busy count from the states[] integer array
     *
     * @return the number of busy connection objects
*/
    public int countBusy() {
        int n = 0 ;
        synchronized(states) { // the same synch. lock is in the method for getConnection
            for (int i=0; i<size; i++)
                if (states[i]>0)
                    n++ ;
        }
        return n ;
    }


/**
 * Get the current capacity of the connection pool
 *
 * @return the number of connection objects in the pool
 */
    public int getSize() {
        return size ;
    }

    // XOR-decodes an obfuscated string literal
    private static String decodeString(String s) {
        if (s.length() == 0)
            return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0: key = 77; break;
                case 1: key = 10; break;
                case 2: key = 32; break;
                case 3: key = 82; break;
                default: key = 127; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
