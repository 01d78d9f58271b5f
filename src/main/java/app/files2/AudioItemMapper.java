/*
 * Turns rows of an audio query into MediaItem objects with a thumbnail bitmap, file name and
 * modification time in milliseconds, then closes the cursor. The same items list is cleared and
 * refilled on each call, so callers get back one shared list instance.
 */
package app.files2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util5.AppUtils;

public class AudioItemMapper implements CursorMapper {

    public AudioItemMapper(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    public Context context;
    public List items;

    @Override
    public List mapCursor(Cursor cursor) {
        // Both bitmaps are built on every call, even when the cursor is null or closed.
        Bitmap bm = AppUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_audio_thumb));
        Bitmap amr = BitmapFactory.decodeResource(context.getResources(), R.drawable.myfiles_list_amr);

        if (cursor != null && !cursor.isClosed()) {
            items.clear();

            while (!cursor.isClosed() && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                Long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
                long size = cursor.getLong(cursor.getColumnIndex("_size"));
                Bitmap b = bm;
                // Paths ending in m4a, in any letter case, get the second bitmap; all others share
                // the first.
                if (path.toLowerCase(Locale.getDefault()).endsWith("m4a")){
                    b = amr;
                }
                // The full path goes in MediaItem's name slot and the file name in its path slot.
                MediaItem mediaItem = new MediaItem(b,"Music",path,getFileName(path),size, false);
                // date_modified is in seconds, so multiplying by 1000 gives milliseconds; 5
                // becomes 5000.
                mediaItem.setDateModified(1000*dateModified);
                items.add(mediaItem);
            }
            cursor.close();
        }

        return items;
    }

    /*Return FileName */
    public String getFileName(String path) {
        // Takes the text after the last slash; with no slash, lastIndexOf gives -1 and the whole
        // path is returned. Example: a/b.mp3 gives b.mp3.
        int start = path.lastIndexOf('/');
        return path.substring(start + 1);
    }
}
