package files;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.category.item.BaseFileItem;
import app.files2.CursorMapper;
import app.files2.MediaItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Maps document rows to MediaItems and keeps them grouped by document type, the upper-cased file
 * extension (PDF, DOCX, TXT...). The filter menu lists the types found; filterChecked returns the
 * documents of the chosen types, and removeDeleted drops the selected ones of those types.
 */
public class DocumentMapper implements CursorMapper {
    private static final String NO_TYPE = "ETC";
    public final Context context;
    private final Map<String, List<MediaItem>> byType = new LinkedHashMap<>();

    public DocumentMapper(Context context) {
        this.context = context;
    }

    @Override
    public synchronized List mapCursor(Cursor cursor) {
        List<MediaItem> all = new ArrayList<>();
        if (cursor == null || cursor.isClosed()) {
            return all;
        }
        byType.clear();
        int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
        int pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
        while (!cursor.isClosed() && cursor.moveToNext()) {
            String path = cursor.getString(pathIndex);
            MediaItem item = new MediaItem(idIndex >= 0 ? cursor.getLong(idIndex) : 0L, false, path,
                    cursor.getLong(sizeIndex));
            byType.computeIfAbsent(typeOf(path), key -> new ArrayList<>()).add(item);
            all.add(item);
        }
        return all;
    }

    private static String typeOf(String path) {
        if (path == null) {
            return NO_TYPE;
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        if (dot <= slash || dot == path.length() - 1) {
            return NO_TYPE;
        }
        return path.substring(dot + 1).toUpperCase(Locale.ROOT);
    }

    /** The document types present, in alphabetical order. */
    public synchronized List<String> getMenuItems() {
        return new ArrayList<>(new TreeSet<>(byType.keySet()));
    }

    public synchronized List<BaseFileItem> filterChecked(List<String> types) {
        List<BaseFileItem> result = new ArrayList<>();
        for (String type : types) {
            List<MediaItem> items = byType.get(type);
            if (items != null) {
                result.addAll(items);
            }
        }
        return result;
    }

    public synchronized void removeDeleted(List<String> types) {
        for (String type : types) {
            List<MediaItem> items = byType.get(type);
            if (items != null) {
                items.removeIf(item -> item.selected);
                if (items.isEmpty()) {
                    byType.remove(type);
                }
            }
        }
    }
}
