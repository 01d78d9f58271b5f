/*
 * Content provider with no data operations that tracks the primary locale. onCreate captures it,
 * and onConfigurationChanged compares each new primary locale with the stored one. On a real
 * change it stores the new locale, starts the locale_change service in this package and clears the
 * app label cache.
 */
package com.samsung.android.sm.external.receiver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.util.SemLog;

import java.util.Locale;

import app.util5.AppLabelCache;

/**
 * Internal content provider that listens for locale changes and starts the locale change
 * service when the locale differs from the last known one.
 */
public class LocaleChangeManager extends ContentProvider {
    public Context context;
    public Locale currentLocale;

    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only the first locale is compared, so a change to secondary locales alone is ignored.
        Locale newLocale = newConfig.getLocales().get(0);
        SemLog.d("LocaleChangeManager", "cur : " + currentLocale + ", new : " + newLocale);
        // If the locale is changed
        if ((currentLocale != null) && (newLocale != null) && !(currentLocale.equals(newLocale))) {
            currentLocale = newLocale;
            // Without a context the service start is skipped, but the stored locale still updates
            // and the cache is still cleared.
            if (context == null) {
                Log.w("LocaleChangeManager", "empty context");
            } else {
                Intent serviceIntent = new Intent("com.samsung.android.action.locale_change");
                serviceIntent.setPackage(context.getPackageName());
                context.startService(serviceIntent);
            }
            AppLabelCache.getInstance().clear();
        }
        // The superclass is called every time, whether or not the locale changed.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * update, insert, delete, getType and query all do nothing and return null or 0.
     */
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(@NonNull Uri uri) {
        return null;
    }

    public boolean onCreate() {
        context = getContext();
        if (context == null) {
            currentLocale = null;
        } else {
            currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        }
        SemLog.i("LocaleChangeManager", "onCreate : " + currentLocale);
        return true;
    }

    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
}
