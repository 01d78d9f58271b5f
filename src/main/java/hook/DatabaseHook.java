package hook;

import app.database2.Database;

/**
 * A database config's hook; its Listener names the log source of failed schema updates.
 */
public abstract class DatabaseHook implements Database.Hook {
    public interface Listener {
    }
}
