/*
 * Contract for turning the rows of a query cursor into a list of item objects.
 */
package app.files2;

import android.database.Cursor;

import java.util.List;

public interface CursorMapper {
    List mapCursor(Cursor cursor);
}
