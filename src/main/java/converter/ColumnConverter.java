package converter;

import android.database.Cursor;

/**
 * Moves one Java type between an entity field and a database column.
 */
public interface ColumnConverter {
    Object readFromCursor(Cursor cursor, int index);

    Object toDbValue(Object value);
}
