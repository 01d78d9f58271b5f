/*
 * Declares the storage contract that callers use to build queries for an entity class, run raw SQL
 * and insert, update or delete entities. It also declares Config, which describes the database
 * file to open. Config equality depends on fileName and file, so a Config can serve as a map key.
 */
package app.database2;

import android.database.Cursor;

import sql.WhereClause;

import storage.StorageException;

import java.io.Closeable;
import java.io.File;

public interface Database extends Closeable
{

    Query createQuery(Class entityClass) throws StorageException;

    void execSql(String sql) throws StorageException;

    Cursor query(String sql) throws StorageException;

    void update(Object entity) throws StorageException;

    void insert(Object entity) throws StorageException;

    int delete(Class entityClass, WhereClause where) throws StorageException;

    /**
     * Public fields are set directly. The constructor defaults to version 1, transactional writes
     * and a fixed file name. fileName must be non-null, because equals and hashCode call methods
     * on it.
     */
    public static class Config
    {

        public String fileName;
        public int version;
        public boolean transactional;
        public Listener listener;
        public Hook hook;
        public File file;

        public Listener getListener()
        {
            return listener;
        }

        public boolean isTransactional()
        {
            return transactional;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }

            // The exact class must match, so a subclass instance never equals a Config.
            if (obj != null && Config.class == obj.getClass())
            {
                Config config = (Config) obj;
                // equal when both file name and directory match
                return fileName.equals(config.fileName)
                        && (file == null ? config.file == null : file.equals(config.file));
            }
            else
            {
                return false;
            }
        }

        @Override
        public int hashCode()
        {
            // The hash uses fileName only. This agrees with equals, since configs that are equal
            // always share a fileName.
            return fileName.hashCode() * 31;
        }

        @Override
        public String toString()
        {
            return "null/" + fileName;
        }

        public Config()
        {
            version = 1;
            transactional = true;
            fileName = "teddy_update.db";
        }
    }

    /**
     * Has no methods.
     */
    public static interface Hook
    {
    }

    /**
     * Has no methods. SqliteStorage casts a non-null listener to SessionListener when it opens, so
     * a listener passed there must implement that type.
     */
    public static interface Listener
    {
    }
}
