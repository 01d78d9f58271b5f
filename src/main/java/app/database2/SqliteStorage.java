/*
 * Implements Database over an Android SQLite file opened in the app context. Entity metadata,
 * table creation and statement building come from DatabaseBase and StatementFactory. Insert and
 * update accept either one entity or a List, and the table is resolved from the class of the first
 * element. Writes run inside a transaction only when the config is transactional, and SQLite
 * failures surface as StorageException. openSessions is keyed by Config and decides whether close
 * actually closes the database.
 */
package app.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.util.CommonUtils;

import sql.CompiledStatement;
import sql.StatementFactory;
import sql.WhereClause;

import storage.StorageException;

import orm.DatabaseBase;
import orm.EntityTable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import session.SessionManager.SessionListener;

import logging.Logger2;

public final class SqliteStorage extends DatabaseBase
{

    public static final String TAG = "qi.a";
    /**
     * This map is synchronized because it is static and shared by every instance. Because Config
     * equality uses fileName and file, two configs that name the same file map to the same entry.
     */
    public static final Map openSessions = Collections.synchronizedMap(new HashMap());
    public Database.Config config;
    public boolean transactional;
    public SQLiteDatabase database;

    /**
     * A null statement does nothing. The statement is compiled against the open database and
     * executed, and its reference is released on both the success path and the failure path. A
     * failed release is only logged, so the error that gets wrapped in StorageException is always
     * the execution error.
     */
    public void executeStatement(CompiledStatement statement) throws StorageException
    {
        if (statement == null)
        {
            return;
        }
        SQLiteStatement sqLiteStatement = null;
        try
        {
            sqLiteStatement = statement.compile(database);
            sqLiteStatement.execute();
        }
        catch (Throwable throwable)
        {
            if (sqLiteStatement != null)
            {
                try
                {
                    sqLiteStatement.releaseReference();
                }
                catch (Throwable throwable1)
                {
                    Logger2.error(TAG, (new StringBuilder()).append("exception").append(throwable1).toString());
                }
            }
            throw new StorageException(throwable);
        }
        if (sqLiteStatement != null)
        {
            try
            {
                sqLiteStatement.releaseReference();
            }
            catch (Throwable throwable)
            {
                Logger2.error(TAG, (new StringBuilder()).append("exception").append(throwable).toString());
            }
        }
    }

    /**
     * This follows the same compile, release and wrap pattern as executeStatement, but it returns
     * executeUpdateDelete's affected-row count. Any failure throws, so -1 is never returned. A
     * null statement also ends in StorageException here.
     */
    public int executeUpdate(CompiledStatement compiledStatement) throws StorageException
    {
        SQLiteStatement sqLiteStatement = null;
        int ret = -1;
        try
        {
            sqLiteStatement = compiledStatement.compile(database);
            ret = sqLiteStatement.executeUpdateDelete();
        }
        catch (Throwable throwable)
        {
            if (sqLiteStatement != null)
            {
                try
                {
                    sqLiteStatement.releaseReference();
                }
                catch (Throwable throwable1)
                {
                    Logger2.error(TAG, (new StringBuilder()).append("exception").append(throwable1).toString());
                }
            }
            throw new StorageException(throwable);
        }
        if (sqLiteStatement != null)
        {
            try
            {
                sqLiteStatement.releaseReference();
            }
            catch (Throwable throwable)
            {
                Logger2.error(TAG, (new StringBuilder()).append("exception").append(throwable).toString());
            }
        }
        return ret;
    }

    public final SQLiteDatabase openDatabase(Database.Config config2)
    {
        // Mode 0 is Context.MODE_PRIVATE. A null cursor factory gives the default cursors.
        return CommonUtils.getContext().openOrCreateDatabase(config2.fileName, 0, null);
    }

    public final void beginTransaction()
    {
        // When the config is not transactional, begin, setTransactionSuccessful and end all do
        // nothing. This lets the write methods call them unconditionally.
        if (!transactional) return;
        // Under write-ahead logging, a non-exclusive transaction lets other connections keep
        // reading during the write.
        if (database.isWriteAheadLoggingEnabled())
        {
            database.beginTransactionNonExclusive();
        }
        else
        {
            database.beginTransaction();
        }
    }

    public final void setTransactionSuccessful()
    {
        if (transactional)
        {
            database.setTransactionSuccessful();
        }
    }

    public final void endTransaction()
    {
        if (transactional)
        {
            database.endTransaction();
        }
    }

    public SqliteStorage(Database.Config config1)
    {
        config = config1;
        // This must be set before the first write, because the three transaction helpers read it
        // on every call.
        transactional = config1.isTransactional();
        database = openDatabase(config1);
        // The listener is notified only after the database is open, so it can already use this
        // storage.
        Database.Listener listener = config1.getListener();
        if (listener != null)
        {
            ((SessionListener) listener).onOpen(this);
        }
    }

    @Override
    public Cursor query(String sql) throws StorageException
    {
        Cursor cursor;
        try
        {
            // The caller owns the returned cursor and must close it.
            cursor = database.rawQuery(sql, null);
        }
        catch (Throwable throwable)
        {
            throw new StorageException(throwable);
        }
        return cursor;
    }

    @Override
    public void update(Object entityObj) throws StorageException
    {
        // endTransaction always runs in finally. If an exception or an early return skips
        // setTransactionSuccessful, SQLite rolls the transaction back.
        try
        {
            beginTransaction();
            if (entityObj instanceof List)
            {
                List list = (List) entityObj;
                // An empty list returns from inside the try block, so the transaction opened above
                // is ended without being marked successful.
                if (list.isEmpty())
                {
                    return;
                }
                // Every element is written against the table of the first element's class.
                EntityTable entity = getEntity(list.get(0).getClass());
                // Unlike insert, update calls createTable without first checking whether the table
                // exists.
                createTable(entity);

                for (Iterator<?> itr = list.iterator(); itr.hasNext();)
                {
                    Object entityObj2 = itr.next();
                    executeStatement(StatementFactory.buildUpdate(entity, entityObj2));
                }

            }
            else
            {
                EntityTable entity = getEntity(entityObj.getClass());
                createTable(entity);
                executeStatement(StatementFactory.buildUpdate(entity, entityObj));
            }
            setTransactionSuccessful();
        }
        finally
        {
            endTransaction();
        }
    }

    @Override
    public void execSql(String sql) throws StorageException
    {
        try
        {
            database.execSQL(sql);
        }
        catch (Throwable throwable)
        {
            throw new StorageException(throwable);
        }
    }

    @Override
    public int delete(Class entityClass, WhereClause whereClause) throws StorageException
    {
        EntityTable entity = getEntity(entityClass);
        // If the table does not exist, nothing can match, so 0 is returned without opening a
        // transaction.
        if (!entity.checkTableExists())
        {
            return 0;
        }
        int count;
        try
        {
            beginTransaction();
            // Returns the number of rows the DELETE removed.
            count = executeUpdate(StatementFactory.buildDelete(entity, whereClause));
            setTransactionSuccessful();
        }
        finally
        {
            endTransaction();
        }
        return count;
    }

    @Override
    public void insert(Object entityObj) throws StorageException
    {
        try
        {
            beginTransaction();
            if (entityObj instanceof List)
            {
                List list = (List) entityObj;
                if (list.isEmpty())
                {
                    return;
                }
                EntityTable entity =
                        getEntity(list.get(0).getClass());
                // With no table, the table is created before the list is written.
                if (!entity.checkTableExists())
                {
                    createTable(entity);
                }
                for (Iterator<?> itr = list.iterator(); itr.hasNext();)
                {
                    Object entityObj2 = itr.next();
                    executeStatement(StatementFactory.buildInsert(entity, entityObj2));
                }

            }
            else
            {
                EntityTable entity = getEntity(entityObj.getClass());
                if (!entity.checkTableExists())
                {
                    createTable(entity);
                }
                executeStatement(StatementFactory.buildInsert(entity, entityObj));
            }
            setTransactionSuccessful();
        }
        finally
        {
            endTransaction();
        }
    }

    @Override
    public void close()
    {
        // close has an effect only when this config is a key in openSessions. Removing the entry
        // first makes a second close a no-op.
        if (openSessions.containsKey(config))
        {
            openSessions.remove(config);
            database.close();
        }
    }

    /**
     * Called when an existing database is opened under a new version: the old tables are dropped
     * and come back in the new layout when they are next used.
     */
    public void updateIndexes() throws StorageException
    {
        dropAllTables();
    }

    @Override
    public Query createQuery(Class aClass) throws StorageException
    {
        // The Query wraps the EntityTable that getEntity resolves for the class.
        return new Query(getEntity(aClass));
    }

}
