/*
 * Maps each row's _id, _size and _data into a MediaItem, reusing one items list that is cleared
 * per call. The context argument is not kept, and the cursor is left open, so closing it stays
 * with the caller.
 */
package app.files2;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FileItemMapper implements CursorMapper {

    public FileItemMapper(Context context) {
        items = new ArrayList<>();
    }

    public List items;

    @Override
    public List mapCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            items.clear();

            // Column indexes are looked up once, before the loop.
            int idColumnIndex = cursor.getColumnIndex("_id");
            int sizeColumnIndex = cursor.getColumnIndex("_size");
            int columnPositionOfPath = cursor.getColumnIndex("_data");

            // On an empty cursor moveToFirst fails and isAfterLast is true, so no item is added.
            cursor.moveToFirst();
            while (!cursor.isClosed() && !cursor.isAfterLast()) {

                Long mediaId = cursor.getLong(idColumnIndex);
                long size = cursor.getLong(sizeColumnIndex);
                String path = cursor.getString(columnPositionOfPath);

                // This constructor stores the path in the name slot and an empty string as the
                // path.
                MediaItem mediaItem = new MediaItem(mediaId, false, path, size);
                items.add(mediaItem);
                cursor.moveToNext();
            }
        }

        return items;
    }
}
