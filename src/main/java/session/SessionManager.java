package session;

import app.database2.Database;

/**
 * Holds the listener type a database config can carry to learn when its database is open.
 */
public abstract class SessionManager {
    public interface SessionListener extends Database.Listener {
        void onOpen(Database database);
    }
}
