package orm;

import android.database.Cursor;

import app.database2.Database;
import storage.StorageException;
import mapping.annotations.TableMapping;
import util.CloseUtils;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Table metadata reflected from one entity class that carries TableMapping.
 */
public final class EntityTable {

    public Class entityClass;

    public ColumnInfo idField;

    public Constructor constructor;

    // the mapping of the property to column name
    // the key is the name of the column.
    // there will be properties in some entity can be ignore through the annotation
    public final LinkedHashMap fieldMap;

    // the name of the table
    public final String tableName;

    // SQL executed right after the table is created
    public final String onCreated;

    // the database that holds this table
    public final Database database;

    // flag that table named by tableName is already in physical storage(disk and memory based).
    public volatile boolean exists;

    public EntityTable(Database database, Class entityClass) throws NoSuchMethodException {
        this.database = database;
        this.entityClass = entityClass;
        // The entity class needs a public no-argument constructor. Otherwise getConstructor throws
        // NoSuchMethodException.
        this.constructor = entityClass.getConstructor();
        this.constructor.setAccessible(true);
        //the table contact
        TableMapping mapping = (TableMapping) entityClass.getAnnotation(TableMapping.class);
        // A class without TableMapping leaves mapping null, and this line throws
        // NullPointerException.
        this.tableName = mapping.name();
        this.onCreated = mapping.onCreated();
        // loading the fields(column) that defined under the entity class
        // the field can be ignored in annotation
        this.fieldMap = FieldScanner.scanFields(entityClass);
        // check if there is the primary key in entity
        // if yes, put the idField name to attribute.
        for (ColumnInfo column : (Collection<ColumnInfo>) fieldMap.values()) {
            // Only the first primary key in map order is kept. idField stays null when no column
            // is marked as id.
            if (column.isPrimaryKey()) {
                this.idField = column;
                break;
            }
        }
    }

    // check existance of this table
    // note:the result is cached in flag #exists
    public boolean checkTableExists() throws StorageException {
        // Only a positive result is cached. A missing table is queried again on every call.
        if (exists)
            return true;
        Cursor cursor = database.query("SELECT COUNT(*) AS c FROM sqlite_master WHERE type='table' AND name='"
                + tableName + "'");
        if (cursor != null) {
            try {
                // COUNT(*) returns one row, and a value above 0 means the table exists.
                if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                    exists = true;
                    return true;
                }
            } catch (Throwable e) {
                throw new StorageException(e);
            } finally {
                CloseUtils.closeQuietly(cursor);
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return tableName;
    }
}
