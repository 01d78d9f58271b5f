package com.samsung.android.sm.storage.userfile.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The system's media provider as the tests need it: files a test writes under external storage are
 * indexed into SQLite and announced to the cursors queried, queries run with the callers' own SQL,
 * and a delete removes rows and files.
 */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Writes a file of the given size under external storage and indexes it. */
    public File add(String relPath, String mime, int size) throws Exception {
        return add(relPath, mime, size, null);
    }

    /** Likewise, owned by the given package. */
    public File add(String relPath, String mime, int size, String owner) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), relPath);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_size", size);
        v.put("mime_type", mime);
        v.put("_display_name", f.getName());
        v.put("title", f.getName().replaceAll("\\..*", ""));
        v.put("date_modified", f.lastModified() / 1000);
        v.put("bucket_id", f.getParent().hashCode());
        v.put("bucket_display_name", f.getParentFile().getName());
        v.put("owner_package_name", owner);
        v.put("media_type", mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0);
        db.insert("files", null, v);
        getContext().getContentResolver().notifyChange(Uri.parse("content://media/external/file"), null);
        return f;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, mime_type TEXT,"
                + " _display_name TEXT, title TEXT, date_modified INTEGER, date_added INTEGER, datetaken INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, media_type INTEGER, duration INTEGER DEFAULT 0,"
                + " width INTEGER DEFAULT 0, height INTEGER DEFAULT 0, orientation INTEGER DEFAULT 0,"
                + " relative_path TEXT, owner_package_name TEXT, is_pending INTEGER DEFAULT 0, is_trashed INTEGER DEFAULT 0, format INTEGER DEFAULT 0)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        String type = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
        String w = type.equals("images") ? "media_type=1" : type.equals("audio") ? "media_type=2"
                : type.equals("video") ? "media_type=3" : "1";
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            w += " AND _id=" + last;
        }
        return selection == null || selection.isEmpty() ? w : w + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        Cursor c = db.query("files", projection, where(uri, selection), args, null, null, sort);
        // As the media provider does, so the caller hears of later changes.
        c.setNotificationUri(getContext().getContentResolver(), Uri.parse("content://media"));
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        try (Cursor c = db.query("files", new String[]{"_data"}, where(uri, selection), args, null, null, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
