/*
 * Stand-in for the older routines SDK's action provider base, routines.BaseActionProvider (not
 * served by any registry; the package name is as the caller names it). The routines app calls
 * call(method, tag, extras) with method "getCurrentParam", "isSupported", "getLabelParam" or
 * "onAct", the action's tag as arg, and the extras "param" (String) and "isNegative" (boolean);
 * the subclass's answer comes back under "result".
 */
package routines;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public abstract class BaseActionProvider extends ContentProvider {

    public abstract String getCurrentParam(String tag);

    public abstract int isSupported(String tag);

    public abstract String getLabelParam(String tag, String param, boolean isNegative);

    public abstract int onAct(String tag, String param, boolean isNegative);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        String tag = arg != null ? arg : "";
        String param = extras != null ? extras.getString("param") : null;
        boolean isNegative = extras != null && extras.getBoolean("isNegative");
        Bundle result = new Bundle();
        switch (method) {
            case "getCurrentParam":
                result.putString("result", getCurrentParam(tag));
                return result;
            case "isSupported":
                result.putInt("result", isSupported(tag));
                return result;
            case "getLabelParam":
                result.putString("result", getLabelParam(tag, param != null ? param : "", isNegative));
                return result;
            case "onAct":
                result.putInt("result", onAct(tag, param, isNegative));
                return result;
            default:
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
