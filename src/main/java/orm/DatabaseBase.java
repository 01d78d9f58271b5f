/*
 * Base for a SQLite-backed Database that caches EntityTable metadata per entity class and creates
 * or drops the underlying tables. getEntity builds and caches the table description, and
 * createTable issues its CREATE statement once. dropAllTables removes every user table and resets
 * the cache, so tables are rebuilt on next use. The concrete object must also be a SqliteStorage,
 * because createTable casts to it.
 */
package orm;

import android.database.Cursor;
import android.text.TextUtils;

import app.database2.Database;
import app.database2.SqliteStorage;
import storage.StorageException;
import logging.Logger2;
import sql.CompiledStatement;
import sql.StatementFactory;
import util.CloseUtils;

import java.util.HashMap;
import java.util.Iterator;

public  abstract class DatabaseBase implements Database {

    public static final String TAG = "fj.c";

    /**
     * all table entity 
     */
    public final HashMap entities = new HashMap();

    public void dropAllTables() throws StorageException {
        // sqlite_sequence is excluded because SQLite manages it internally and refuses to drop it.
        Cursor cursor = query("SELECT name FROM sqlite_master WHERE type='table' AND name<>'sqlite_sequence'");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // A failed DROP is logged, and the loop goes on to the next table.
                    try {
                        execSql("DROP TABLE " + cursor.getString(0));
                    } catch (Throwable e) {
                        Logger2.error(TAG, "exception" + e);
                    }
                }
                synchronized (entities) {
                    Iterator<EntityTable> it = entities.values().iterator();
                    while (it.hasNext()) {
                        // Flags are cleared before the map is emptied, so any EntityTable still
                        // referenced elsewhere re-checks storage instead of trusting a stale
                        // exists.
                        EntityTable entity = it.next();
                        entity.exists = false;
                    }
                    this.entities.clear();
                }
            } catch (Throwable e) {
                throw new StorageException(e);
            } finally {
                CloseUtils.closeQuietly(cursor);
            }
        }
    }

    public void createTable(EntityTable entity) throws StorageException {
        // Double-checked: the lock is on EntityTable.class, which all databases share, and the
        // inner check stops two threads from both creating the table.
        if (!entity.checkTableExists()) {
            synchronized (EntityTable.class) {
                if (!entity.checkTableExists()) {
                    CompiledStatement compiled = StatementFactory.buildCreateTable(entity);
                    SqliteStorage storage = (SqliteStorage) this;
                    storage.executeStatement(compiled);
                    String oncreate = entity.onCreated;
                    if (!TextUtils.isEmpty(oncreate)) {
                        storage.execSql(oncreate);
                    }
                    entity.exists = true;
                    synchronized (((SqliteStorage) this).config) {
                        // empty on purpose: waits until no other thread holds the config lock
                    }
                }
            }
        }
    }

    public EntityTable getEntity(Class type) throws StorageException {
        synchronized (this.entities) {
            EntityTable entity = (EntityTable) this.entities.get(type);
            // A failed build is not cached, so the next call for the same class runs reflection
            // again.
            if (entity == null) {
                try {
                    // reflect the table contact from the entity definition
                    entity = new EntityTable(this, type);
                } catch (Throwable e) {
                    throw new StorageException(e);
                }
                this.entities.put(type, entity);
            }
            return entity;
        }
    }
}
