/*
 * Stand-in for the vendor Settings library's dynamic menu provider base (shrinker-renamed a_2; not
 * served by any registry): a ContentProvider that keeps the menu entries an app shows inside the
 * system Settings and answers Settings' calls for them. Members keep the names the app calls:
 * e() is the creation hook, a(data) stores an entry, b(key) reads one, d(key, checked) handles a
 * switch change, f(key) tells Settings an entry changed.
 */
package com.samsung.android.settings.external;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class a_2 extends ContentProvider {
    public static final String METHOD_GET_MENU_LIST = "get_menu_list";
    public static final String METHOD_CHECKED_CHANGED = "onCheckedChanged";
    public static final String KEY_MENU_LIST = "menu_list";
    public static final String KEY_CHECKED = "checked";
    public static final String KEY_RESULT = "result";

    private final Map<String, DynamicMenuData> menus = new LinkedHashMap<>();
    private String authority;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        authority = info == null ? null : info.authority;
        super.attachInfo(context, info);
    }

    public void e() {
    }

    public boolean d(String key, boolean isChecked) {
        return false;
    }

    public final synchronized void a(DynamicMenuData data) {
        menus.put(data.getKey(), data);
    }

    public final synchronized DynamicMenuData b(String key) {
        return menus.get(key);
    }

    public final void f(String key) {
        if (authority != null) {
            getContext().getContentResolver().notifyChange(
                    new Uri.Builder().scheme("content").authority(authority).appendPath(key).build(), null);
        }
    }

    @Override
    public boolean onCreate() {
        e();
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (METHOD_GET_MENU_LIST.equals(method)) {
            ArrayList<DynamicMenuData> list;
            synchronized (this) {
                list = new ArrayList<>(menus.values());
            }
            for (DynamicMenuData data : list) {
                data.resolveLocalizedStrings(getContext());
            }
            result.putParcelableArrayList(KEY_MENU_LIST, list);
        } else if (METHOD_CHECKED_CHANGED.equals(method)) {
            result.putBoolean(KEY_RESULT, d(arg, extras != null && extras.getBoolean(KEY_CHECKED)));
        }
        return result;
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
