/*
 * Stand-in for the vendor framework's com.samsung.android.sepunion.SemEventDelegationManager (the
 * "semeventdelegator" service; not served by any registry). The vendor service watches broadcasts
 * and content URIs for an app and fires the app's PendingIntent when they happen. Here the
 * watching is done in the app's own process (so only while it runs): a receiver per registered
 * filter, a content observer per registered URI. Registrations are keyed by their PendingIntent
 * and shared by every instance.
 */
package com.samsung.android.sepunion;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SemEventDelegationManager {
    private static final Map<PendingIntent, BroadcastReceiver> RECEIVERS = new HashMap<>();
    private static final Map<PendingIntent, ContentObserver> OBSERVERS = new HashMap<>();

    private final Context context;

    public SemEventDelegationManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /**
     * Fires pendingIntent on each broadcast matching filter. With a non-empty package list, only
     * broadcasts about those packages (data "package:<name>") fire it. flags are the vendor
     * service's delivery options and change nothing here.
     */
    public void registerPendingIntent(IntentFilter filter, PendingIntent pendingIntent, int flags, List<String> packages) {
        unregisterPendingIntent(filter, pendingIntent);
        List<String> targets = packages == null ? null : new ArrayList<>(packages);
        IntentFilter watched = new IntentFilter(filter);
        if (watched.countDataSchemes() == 0) {
            for (Iterator<String> it = watched.actionsIterator(); it != null && it.hasNext(); ) {
                if (it.next().startsWith("android.intent.action.PACKAGE_")) {
                    watched.addDataScheme("package");
                    break;
                }
            }
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (targets != null && !targets.isEmpty()) {
                    Uri data = intent.getData();
                    if (data == null || !targets.contains(data.getSchemeSpecificPart())) {
                        return;
                    }
                }
                fire(pendingIntent, intent);
            }
        };
        synchronized (RECEIVERS) {
            RECEIVERS.put(pendingIntent, receiver);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, watched, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, watched);
        }
    }

    public void unregisterPendingIntent(IntentFilter filter, PendingIntent pendingIntent) {
        BroadcastReceiver receiver;
        synchronized (RECEIVERS) {
            receiver = RECEIVERS.remove(pendingIntent);
        }
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /** Fires pendingIntent whenever uri or anything below it changes. */
    public void registerContentUri(Uri uri, PendingIntent pendingIntent) {
        unregisterContentUri(uri, pendingIntent);
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                fire(pendingIntent, null);
            }
        };
        synchronized (OBSERVERS) {
            OBSERVERS.put(pendingIntent, observer);
        }
        context.getContentResolver().registerContentObserver(uri, true, observer);
    }

    public void unregisterContentUri(Uri uri, PendingIntent pendingIntent) {
        ContentObserver observer;
        synchronized (OBSERVERS) {
            observer = OBSERVERS.remove(pendingIntent);
        }
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    public void unregisterAll() {
        List<PendingIntent> intents;
        synchronized (RECEIVERS) {
            intents = new ArrayList<>(RECEIVERS.keySet());
        }
        for (PendingIntent pendingIntent : intents) {
            unregisterPendingIntent(null, pendingIntent);
        }
        synchronized (OBSERVERS) {
            intents = new ArrayList<>(OBSERVERS.keySet());
        }
        for (PendingIntent pendingIntent : intents) {
            unregisterContentUri(null, pendingIntent);
        }
    }

    private void fire(PendingIntent pendingIntent, Intent event) {
        try {
            pendingIntent.send(context, 0, event);
        } catch (PendingIntent.CanceledException e) {
            unregisterPendingIntent(null, pendingIntent);
            unregisterContentUri(null, pendingIntent);
        }
    }
}
