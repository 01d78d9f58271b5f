package app.files2;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps video rows to MediaItems; the duration in milliseconds goes into position, which the
 * preview shows as the video length.
 */
public class VideoCleanModel implements CursorMapper {
    public final Context context;
    public final List items = new ArrayList();

    public VideoCleanModel(Context context) {
        this.context = context;
    }

    @Override
    public List mapCursor(Cursor cursor) {
        // A null or closed cursor returns the previous items unchanged.
        if (cursor != null && !cursor.isClosed()) {
            items.clear();
            int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            int dateIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
            while (!cursor.isClosed() && cursor.moveToNext()) {
                MediaItem item = new MediaItem(idIndex >= 0 ? cursor.getLong(idIndex) : 0L, false,
                        cursor.getString(pathIndex), cursor.getLong(sizeIndex));
                if (durationIndex >= 0) {
                    item.position = cursor.getInt(durationIndex);
                }
                if (dateIndex >= 0) {
                    // date_modified is in seconds.
                    item.setDateModified(1000L * cursor.getLong(dateIndex));
                }
                items.add(item);
            }
        }
        return items;
    }
}
