package files;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import java.util.List;

import app.clean2.AppCategories;
import app.files2.AudioItemMapper;

/**
 * Maps the audio rows of the "other" owners: rows owned by the apps the audio screen lists on their
 * own (music apps, voice recorder, call recorder) are left out, the rest are mapped like every
 * audio row.
 */
public class OtherItemMapper extends AudioItemMapper {
    public OtherItemMapper(Context context) {
        super(context);
    }

    @Override
    public List mapCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return super.mapCursor(cursor);
        }
        MatrixCursor others = new MatrixCursor(cursor.getColumnNames());
        int ownerColumn = cursor.getColumnIndex(MediaStore.MediaColumns.OWNER_PACKAGE_NAME);
        while (cursor.moveToNext()) {
            String owner = cursor.getString(ownerColumn);
            if (owner == null || !(AppCategories.MUSIC_PACKAGES.contains(owner)
                    || AppCategories.INSTANCE.isVoiceNote(owner) || AppCategories.INSTANCE.isCallRecorder(owner))) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = cursor.getString(i);
                }
                others.addRow(row);
            }
        }
        cursor.close();
        return super.mapCursor(others);
    }
}
