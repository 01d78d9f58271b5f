/*
 * Content provider that routes call and query requests to plugin handlers, which ApiRegistry
 * supplies once in onCreate. call picks the first handler whose method list contains the method
 * name, returns that handler's bundle and logs the calling package. When no handler matches, call
 * returns a bundle carrying error 1001 "no_such_method". query uses the selection string as the
 * method name and delegates only to DataUsageProvider handlers; otherwise it returns a one-row
 * cursor with the same error.
 */
package com.samsung.android.sm.external.api;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.util.SemLog;

import app.datausage2.DataUsageProvider;

import java.util.ArrayList;

import app.util5.LogUtils;

import app.api.UnsupportedContentProvider;
import app.api.ApiRegistry;

import app.provider.PluginProvider;

public class DcApiProvider extends UnsupportedContentProvider {

    public static String tag = "DcApiProvider";
    public ArrayList handlers;

    public DcApiProvider()
    {
        handlers = new ArrayList();
    }

    public final boolean supports(PluginProvider o, String method)
    {
        // Plain membership test on the handler's method list; a null method name matches only if
        // the list contains null.
        return o.getMethodList().contains(method);
    }

    public final MatrixCursor createNoSuchMethodCursor()
    {
        final MatrixCursor cursor = new MatrixCursor(new String[]{"error_id", "error_msg"});
        cursor.addRow(new Object[]{1001, "no_such_method"});
        SemLog.w(tag, "err 1001 : no_such_method");
        return cursor;
    }

    public final void putNoSuchMethodError(final Bundle reply)
    {
        reply.putInt("error_id", 1001);
        reply.putString("error_msg", "no_such_method");
        SemLog.w(tag, "err 1001 : no_such_method");
    }

    @Override
    public Bundle call(String authority, String method, String arg, Bundle extras) {
        final Context c = getContext();
        if(c == null)
            return null;

        boolean invoked = false;
        Bundle reply = new Bundle();

        // The first matching handler in registry order wins; later handlers offering the same
        // method are never consulted.
        for(Object o : handlers)
        {
            if(supports((PluginProvider)o, method))
            {
                // The handler's bundle replaces the empty one, so the error fields are added only
                // when nothing matched.
                reply = ((PluginProvider)o).invokeMethod(c, method, arg, extras);
                LogUtils.logAsync(tag,  method + " from " + getCallingPackage(), System.currentTimeMillis());
                invoked = true;
                break;
            }
        }

        if(!invoked)
        {
            putNoSuchMethodError(reply);
        }
        return reply;
    }

    /**
     * If no context is available, handlers stays empty and every later call or query returns the
     * 1001 error.
     */
    public final void loadHandlers() {
        Context context = getContext();
        if(context == null)
        {
            return;
        }

        ApiRegistry registry = new ApiRegistry();
        handlers.addAll(registry.createApis(context));
    }

    @Override
    public boolean onCreate() {
        loadHandlers();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if(getContext() == null)
        {
            return null;
        }

        for(Object o : handlers)
        {
            // The selection string doubles as the method name, and the handler must also be a
            // DataUsageProvider to receive the query.
            if(supports((PluginProvider)o, selection) && o instanceof DataUsageProvider)
            {
                Log.i(tag, selection + " query from " + getCallingPackage());
                return ((DataUsageProvider)o).query(uri, projection, selection, selectionArgs, sortOrder);
            }
        }
        return createNoSuchMethodCursor();
    }
}
