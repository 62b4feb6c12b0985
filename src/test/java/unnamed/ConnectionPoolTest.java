/*
 * Runs ConnectionPool against an in-memory H2 database. It waits for the private keeper thread
 * through reflection. It then checks that a connection can be handed out, queried and counted as
 * busy, and that releasing it returns a text ending with the connection's toString. It also checks
 * that the same connection is reused, and that after shutdown the connection is closed and
 * getConnection returns null.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import org.junit.Test;

public class ConnectionPoolTest {

    @Test
    public void handsOutTakesBackGrowsToItsMaximumAndShutsDown() throws Exception {
        File log = File.createTempFile("pool", ".log");
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open.
        ConnectionPool pool = new ConnectionPool("org.h2.Driver", "jdbc:h2:mem:pool;DB_CLOSE_DELAY=-1", "sa", "", 1, 2,
                log.getPath(), 1.0);
        // the marker file is the log itself (its suffix is hidden): the keeper thread stops the pool
        // and closes its first connection at its first check
        Field keeper = ConnectionPool.class.getDeclaredField("keeperThread");
        keeper.setAccessible(true);
        ((Thread) keeper.get(pool)).join(5000);

        Connection a = pool.getConnection();
        assertEquals("a new connection replaces the closed one", 2, pool.getSize());
        pool.prepareConnection(a);
        ResultSet rs = a.createStatement().executeQuery("SELECT 1");
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        assertEquals(1, pool.countBusy());

        assertTrue(pool.releaseConnection(a).endsWith(a.toString()));
        assertEquals(0, pool.countBusy());
        assertSame("a returned connection is handed out again", a, pool.getConnection());
        pool.releaseConnection(a);

        pool.shutdown();
        assertTrue(a.isClosed());
        assertNull("a pool that is shut down hands out nothing", pool.getConnection());
    }
}
