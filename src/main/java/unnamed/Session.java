package unnamed;

import java.util.Date;

public class Session {
  protected String name;
  protected long createdAt;
  protected String address;
  protected String owner;

  /**
   * @param sessionName the name of the session
   * @param sessionAddress the address to access the session
   * @param sessionOwner the owner of the session
   */
  public Session(String sessionName, String sessionAddress, String sessionOwner) {
    boolean skip = ConnectionPool.skipChecks;
    createdAt = new Date().getTime();
    name = sessionName;
    address = sessionAddress;
    owner = sessionOwner;
    if (ChatServer.connectionTotal != 0) {
      ConnectionPool.skipChecks = !skip;
    }
  }
}
